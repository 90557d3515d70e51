/*
 * Screen that fetches one image's ranking from the server and lists it. onCreate wires back, retry
 * and a RecyclerView whose adapter takes the featured image, the solution rows and the user's
 * solution from this activity as its provider. A ranking request shows the loading view. The reply
 * is routed by request id to an inner callback, which stores the ranking and refreshes the list,
 * or shows an error with a retry. The ranking goes into the instance state and is restored instead
 * of fetched again.
 */
package cz.elvodor.dotmania.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.LeaderboardAdapter;
import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.Activity;
import cz.elvodor.dotmania.connection.Request;
import cz.elvodor.dotmania.connection.Response;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.Ranking;
import cz.elvodor.dotmania.entities.RankingSolution;
import cz.elvodor.dotmania.parser.ResponseObject;

import java.util.ArrayList;

/**
 * Ranking of one image from the server: its top list, and the user's own solution as the last row
 * when it is outside the top list.
 */
public class LeaderboardActivity extends Activity implements LeaderboardAdapter.LeaderboardProvider {
    private static final String API_RANKING_URL = "http://m.game-api.example/v1/Image/GetRanking/";
    /**
     * Compared in onResponseReceived so that other responses reaching the base activity are never
     * parsed as rankings.
     */
    private static final int REQUEST_GET_RANKING = 456;

    private Image image;
    /**
     * Null until the first reply with data is handled. It is saved across recreation, so a
     * rotation does not fetch again.
     */
    private Ranking ranking;
    private LeaderboardAdapter adapter;
    private View loadingView;
    private View errorView;

    public static void launch(android.app.Activity activity, Image image) {
        Intent intent = new Intent(activity, LeaderboardActivity.class);
        intent.putExtra("image", image);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard_activity);
        image = getIntent().getParcelableExtra("image");
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.button_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRanking();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaderboardAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // After recreation a request still in flight is delivered to the restored request list.
        if (savedInstanceState == null) {
            requestRanking();
        } else {
            ranking = savedInstanceState.getParcelable("ranking");
            // With no saved ranking, the screen stays on its loading view until a reply is
            // handled.
            if (ranking != null) showRanking();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ranking", ranking);
    }

    private void requestRanking() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The image id is appended to the path, so id 42 makes the URL end in 42.
        Request request = new Request(API_RANKING_URL + image.getId());
        request.setRequestId(REQUEST_GET_RANKING);
        sendRequest(request);
    }

    @Override
    protected void onResponseReceived(Response response) {
        // super runs first, so the base activity's own handling still happens; only the ranking id
        // reaches the callback.
        super.onResponseReceived(response);
        if (response.getRequestId() == REQUEST_GET_RANKING)
            new RankingResponseCallback(response).handle();
    }

    private void showRanking() {
        loadingView.setVisibility(View.GONE);
        // The error view is not touched here, because requestRanking already hid it before the
        // request went out.
        adapter.notifyDataSetChanged();
    }

    private void showError(int textRes) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.error_text)).setText(textRes);
    }

    @Override
    public Image getFeaturedImage() {
        return image;
    }

    /**
     * The top list, followed by the user's solution when the top list does not hold it.
     */
    @Override
    public ArrayList getSolutions() {
        // Returns null, not an empty list, while no ranking or top list is loaded.
        if (ranking == null || ranking.getTopSolutions() == null) return null;
        // Works on a copy, so appending the user's row never changes the stored ranking.
        ArrayList<RankingSolution> solutions = new ArrayList<>(ranking.getTopSolutions());
        RankingSolution mySolution = ranking.getMySolution();
        if (mySolution != null) {
            for (RankingSolution solution : solutions) {
                // Rows match by id. With top ids 5, 9, 12 and own id 9 the top list comes back as
                // is; with own id 30 the list becomes 5, 9, 12, 30.
                if (solution.getId() == mySolution.getId()) return solutions;
            }
            solutions.add(mySolution);
        }
        return solutions;
    }

    @Override
    public RankingSolution getUserSolution() {
        return ranking == null ? null : ranking.getMySolution();
    }

    /**
     * Maps each outcome of the ranking reply to the screen: data replaces the ranking and shows
     * it, and failures show an error with a retry.
     */
    private class RankingResponseCallback extends ResponseTask {

        public RankingResponseCallback(Response response) {
            super(response);
        }

        @Override
        protected void onData(ResponseObject responseObject) {
            ranking = responseObject.getRanking();
            showRanking();
        }

        @Override
        protected void onNetworkFailure() {
            // A network failure reuses the premiums screen's connection error text.
            showError(R.string.premiums_connection_error_text);
        }

        @Override
        protected void onError(String message) {
            // The server's message is dropped; every error shows the same leaderboard text.
            showError(R.string.leaderboards_error_text);
        }
    }
}
