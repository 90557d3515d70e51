/*
 * Base for fragments that place their content inside a shared frame layout with a loading view,
 * and that track requests still waiting for responses from App. onCreate restores the saved
 * request list and inflates the root view once. onCreateView then runs the onViewCreated hook and
 * returns that same root. While paused or saving state, the pending requests go to
 * App.detachRequests; on resume, App.deliverResponses hands them back through onResponse, which
 * passes each response to onResponseReceived and drops its request from the list.
 */
package cz.elvodor.dotmania.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.connection.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseFragment extends Fragment implements App.ResponseListener
{
	/**
	 * Requests whose responses have not yet arrived. It is saved as a parcelable list so that it
	 * survives recreation of the fragment.
	 */
	private List pendingRequests = Collections.synchronizedList(new ArrayList());
	private FrameLayout rootView;
	private FrameLayout contentContainer;
	private FrameLayout loadingView;

	protected App getApp()
	{
		return (App)getContext().getApplicationContext();
	}

	protected void onViewCreated(Bundle savedInstanceState){}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Restoring happens before any view exists, so the list is back in place before onResume
		// asks App to deliver responses for it.
		restoreRequests(savedInstanceState);
		createRootView();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.onViewCreated(savedInstanceState);
		// The root is built in onCreate, so every call here returns the same view instance, with
		// the content set by onViewCreated.
		return rootView;
	}

	private void restoreRequests(Bundle savedInstanceState)
	{
		if(savedInstanceState == null) return;
		pendingRequests = savedInstanceState.getParcelableArrayList("requests");
	}

	private void createRootView(){
		rootView = (FrameLayout) getInflater().inflate(R.layout.fragment_layout, null);
		findViews();
		initViews();
	}

	private void findViews(){
		contentContainer = rootView.findViewById(R.id.fragment_main_content);
		loadingView = rootView.findViewById(R.id.fragment_loading);
	}

	private void initViews(){

	}

	@Override
	public void onPause()
	{
		super.onPause();
		getApp().detachRequests(pendingRequests);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getApp().deliverResponses(pendingRequests, this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		getApp().detachRequests(pendingRequests);

		// The list is copied into an ArrayList because putParcelableArrayList needs that concrete
		// type.
		outState.putParcelableArrayList("requests", new ArrayList(pendingRequests));
	}

	@Override
	public void onResponse(Response response)
	{
		onResponseReceived(response);
		// The hook runs before the request is removed, so a subclass still finds it in the pending
		// list while handling the response.
		pendingRequests.remove(response.getRequest());
	}

	protected void onResponseReceived(Response response) {

	}

	public void setContentLayout(int layoutId) {
		// Clearing first makes this a replacement: after each call the container holds only the
		// newly inflated layout.
		contentContainer.removeAllViews();
		getInflater().inflate(layoutId, contentContainer, true);
	}

	public LayoutInflater getInflater() {
		if (getActivity() == null) {
			// When the fragment is not attached to an activity, the inflater comes from the
			// application context instead.
			return LayoutInflater.from(App.getContext());
		} else {
			return getActivity().getLayoutInflater();
		}
	}

	public View findView(int id) {
		// Searches only inside the content container, not the loading view or the rest of the
		// root.
		return contentContainer.findViewById(id);
	}



}
