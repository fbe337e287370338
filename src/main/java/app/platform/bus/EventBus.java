/*
 * Wraps one serialized PublishSubject as an app-wide bus, plus a map holding the last sticky event
 * of each class. toObservable first replays the stored sticky events of the requested classes and
 * then passes live events. It keeps only instances of those classes and completes when the owner
 * reaches ON_DESTROY.
 */
package app.platform.bus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one event bus. Subscriptions end when their lifecycle owner is destroyed; a sticky
 * event is kept per class and handed to later subscribers of that class.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    /**
     * toSerialized lets post be called from any thread without overlapping onNext calls.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public void postSticky(Object event) {
        // Keyed by exact runtime class, so it replaces the earlier sticky event of that class. The
        // event is stored before it is posted.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public Observable<Object> toObservable(LifecycleOwner owner, Class<?>... types) {
        // Looks up the requested classes themselves, so a sticky event of a subclass is not
        // replayed to a subscriber asking for its superclass, although live posts of that subclass
        // do reach it.
        Observable<Object> sticky = Observable.fromArray(types)
                .filter(stickyEvents::containsKey)
                .map(stickyEvents::get);
        // merge subscribes to the sticky source first, and fromArray emits synchronously, so
        // stored events arrive before any live one.
        return Observable.merge(sticky, subject)
                .filter(event -> isOneOf(event, types))
                .takeUntil(destroyed(owner));
    }

    private static boolean isOneOf(Object event, Class<?>[] types) {
        for (Class<?> type : types) {
            if (type.isInstance(event)) {
                return true;
            }
        }
        return false;
    }

    private static Observable<Object> destroyed(LifecycleOwner owner) {
        return Observable.create(emitter -> {
            LifecycleEventObserver observer = (source, event) -> {
                // Only ON_DESTROY emits; takeUntil completes the bus stream at that first
                // emission.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            owner.getLifecycle().addObserver(observer);
            // Removes the lifecycle observer when the stream is disposed, so the lifecycle stops
            // holding an ended subscription.
            emitter.setCancellable(() -> owner.getLifecycle().removeObserver(observer));
        });
    }
}
