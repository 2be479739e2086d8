/*
 * Event dispatcher that keeps, for each class, a map from handler to the Executor that handler
 * runs on. Events published before a() is first called are queued. a() replays them in arrival
 * order and sets the queue to null. After that, each publish looks up the handlers for the event's
 * b() key and runs each one on its executor through t.a. Registration and queue access synchronize
 * on the instance.
 */
package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class u implements c.a.b.b.d, c.a.b.b.c_2 {
    private final Map<Class<?>, ConcurrentHashMap<c.a.b.b.b_2<Object>, Executor>> a = new HashMap<>();
    // events published before a() is called are queued here
    private Queue<c.a.b.b.a_2<?>> b = new ArrayDeque<>();
    private final Executor c;

    u(Executor defaultExecutor) {
        this.c = defaultExecutor;
    }

    static void access$000(Map.Entry entry, c.a.b.b.a_2 event) {
        ((c.a.b.b.b_2) entry.getKey()).a(event);
    }

    private synchronized Set<Map.Entry<c.a.b.b.b_2<Object>, Executor>> b(c.a.b.b.a_2<?> event) {
        // Returns the concurrent map's live entry set rather than a copy, so a handler added
        // during delivery may or may not be reached; an unknown class gives an empty set.
        ConcurrentHashMap<c.a.b.b.b_2<Object>, Executor> allSubscribers = this.a.get(event.b());
        return allSubscribers == null ? Collections.emptySet() : allSubscribers.entrySet();
    }

    void a() {
        Queue pending = null;
        synchronized(this) {
            // Swapping the queue out under the lock means the replay happens at most once, because
            // a second call finds null and does nothing.
            if (this.b != null) {
                pending = this.b;
                this.b = null;
            }
        }

        if (pending != null) {
            for (c.a.b.b.a_2 event : (Queue<c.a.b.b.a_2>) pending) {
                this.a(event);
            }
        }

    }

    public void a(c.a.b.b.a_2<?> event) {
        com.google.android.gms.common.internal.q.a(event);
        synchronized(this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }

        for (Map.Entry<c.a.b.b.b_2<Object>, Executor> entry : this.b(event)) {
            entry.getValue().execute(t.a(entry, event));
        }

    }

    @Override
    public <T> void a(Class<T> type, c.a.b.b.b_2<? super T> handler) {
        a(type, this.c, handler);
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, c.a.b.b.b_2<? super T> handler) {
        com.google.android.gms.common.internal.q.a(type);
        com.google.android.gms.common.internal.q.a(handler);
        com.google.android.gms.common.internal.q.a(executor);
        // Registering the same handler again for a class replaces its executor, because the
        // handler is the map key.
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }

        ((ConcurrentHashMap)this.a.get(type)).put(handler, executor);
    }
}
