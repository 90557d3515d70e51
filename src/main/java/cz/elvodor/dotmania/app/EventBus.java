package cz.elvodor.dotmania.app;

import consumers.ActivityCallback;

import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import disposables.Subscription;

import io.reactivex.subjects.PublishSubject;

import scheduling.SchedulerProvider;

/**
 * Process-wide hub with one PublishSubject per event type. Subscribers receive only items
 * published after they subscribe.
 */
public class EventBus {
    private PublishSubject imageSubject;
    private PublishSubject mapSettingSubject;

    private static EventBus instance;

    private EventBus(){}

    /**
     * Both subjects exist before getInstance first returns, so publish and subscribe never see an
     * unset field.
     */
    private static void init() {
        instance = new EventBus();

        instance.mapSettingSubject = PublishSubject.create();
        instance.imageSubject = PublishSubject.create();
    }

    public static EventBus getInstance(){
        if(instance == null){
            init();
        }
        return instance;
    }

    public Subscription subscribeImages(ActivityCallback callback) {
        return imageSubject.h(SchedulerProvider.scheduler()).e(callback);
    }

    public Subscription subscribeMapSettings(ActivityCallback callback) {
        return mapSettingSubject.h(SchedulerProvider.scheduler()).e(callback);
    }

    public void publishImage(Image image) {
        // With no current subscribers the image is simply dropped.
        imageSubject.d(image);
    }

    public void publishMapSetting(MapWidgetSetting setting) {
        mapSettingSubject.d(setting);
    }


}
