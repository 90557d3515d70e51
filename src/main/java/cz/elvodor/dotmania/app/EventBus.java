/*
 * Process-wide publish/subscribe channel for images and map widget settings, built on two RxJava
 * PublishSubjects that are created together with the single lazily made instance. Publishers push
 * values through the publish methods. Subscribers receive them on the Android main thread, and
 * only values published after they subscribed. Callers keep the returned Disposable to stop
 * receiving.
 */
package cz.elvodor.dotmania.app;

import io.reactivex.functions.Consumer;

import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;

import io.reactivex.disposables.Disposable;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class EventBus {
    private PublishSubject imageSubject;
    private PublishSubject mapSettingSubject;

    private static EventBus instance;

    private EventBus(){}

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

    public Disposable subscribeImages(Consumer callback) {
        return imageSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    public Disposable subscribeMapSettings(Consumer callback) {
        return mapSettingSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    public void publishImage(Image image) {
        imageSubject.onNext(image);
    }

    public void publishMapSetting(MapWidgetSetting setting) {
        mapSettingSubject.onNext(setting);
    }


}
