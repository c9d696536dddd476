/*
 * Minimal publish/subscribe hub with one process-wide default instance plus named instances, each
 * created on first request for a tag and reused afterwards. Listeners register and unregister on a
 * particular instance, and post hands the given object to every listener registered on it at that
 * moment. Delivery happens on RxJava's computation scheduler, so listeners that touch views must
 * move back to the main thread themselves.
 */
package app.photo.collage.maker.pic.editor.sticker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    public interface OnMessageEvent {
        void onMessageEvent(Object o);
    }

    /**
     * Copy-on-write, so post can iterate a snapshot while listeners register or unregister at the
     * same time.
     */
    private CopyOnWriteArrayList<OnMessageEvent> onMessageEvents = new CopyOnWriteArrayList<>();
    private static EventBus eventBus = new EventBus();
    /**
     * Tag-to-instance cache; build stores each new tag here so later lookups with the same string
     * return the same bus.
     */
    private static HashMap<String, EventBus> busHashMap = new HashMap<>();

    private EventBus() {
    }

    public static EventBus build(String tag) {
        if (busHashMap.containsKey(tag)) {
            return busHashMap.get(tag);
        } else {
            EventBus eventBus = new EventBus();
            busHashMap.put(tag, eventBus);
            return eventBus;
        }
    }

    public static EventBus getDefault() {
        return eventBus;
    }

    public void register(OnMessageEvent onMessageEvent) {
        onMessageEvents.add(onMessageEvent);
    }

    public void unregister(OnMessageEvent onMessageEvent) {
        onMessageEvents.remove(onMessageEvent);
    }

    public void post(Object o) {
        Observable.create(new ObservableOnSubscribe<OnMessageEvent>() {
            @Override
            public void subscribe(ObservableEmitter<OnMessageEvent> emitter) throws Exception {
                // Emitting runs on the caller's thread because there is no subscribeOn; only the
                // onNext callbacks below move to computation threads.
                Iterator<OnMessageEvent> iterator = onMessageEvents.iterator();
                while (iterator.hasNext()) {
                    OnMessageEvent onMessageEvent = iterator.next();
                    emitter.onNext(onMessageEvent);
                }
                emitter.onComplete();
            }
        })
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<OnMessageEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OnMessageEvent onMessageEvent) {
                        onMessageEvent.onMessageEvent(o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
