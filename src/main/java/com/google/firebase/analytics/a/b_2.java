/*
 * A process-wide singleton built by the static a method, so one AppMeasurement instance serves
 * every caller. When firebaseApp.g() returns true, the subscriber receives a handler for c.a.b.a_2
 * that runs on the calling thread, and the Bundle given to AppMeasurement carries the value of
 * firebaseApp.f(). The instance methods pass straight through to that AppMeasurement, converting
 * conditional user properties with the connector's internal b_2 helpers.
 */
package com.google.firebase.analytics.a;

import android.content.Context;
import android.os.Bundle;

import c.a.b.b.d;
import c.a.b.c_2;

import com.google.android.gms.common.internal.q;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {

    /**
     * Declared volatile so the unlocked null check in the factory sees a fully constructed
     * instance.
     */
    private static volatile a_2 a;

    private final AppMeasurement b;

    final Map<String, Object> c;

    private b_2(AppMeasurement appMeasurement) {
        q.a(appMeasurement);
        this.b = appMeasurement;
        this.c = new ConcurrentHashMap<>();
    }

    public static a_2 a(c_2 firebaseApp, Context context, d subscriber) {
        q.a(firebaseApp);
        q.a(context);
        q.a(subscriber);
        q.a(context.getApplicationContext());

        // Double-checked locking. The outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each building an instance.
        if (a == null) {
            synchronized (b_2.class) {
                if (a == null) {
                    Bundle bundle = new Bundle(1);

                    if(firebaseApp.g()) {
                        // keep the measurement collection flag in sync with later changes
                        subscriber.a(
                                c.a.b.a_2.class,
                                (Runnable::run),
                                (event -> {
                                    // Reads field a of the c.a.b.a_2 payload, then passes it to
                                    // the AppMeasurement's b method while holding the same class
                                    // lock that guards creation.
                                    boolean enabled = ((c.a.b.a_2) event.a()).a;
                                    synchronized(b_2.class) {
                                        ((b_2) a).b.b(enabled);
                                    }
                        }));
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.f());
                    }
                    // When g() returns false, the bundle reaches AppMeasurement empty.
                    a = new b_2(AppMeasurement.a(context, bundle));
                }
            }
        }
        return a;
    }

    @Override
    public int a(String origin) {
        return this.b.getMaxUserProperties(origin);
    }

    @Override
    public List<a_2.a_3> a(
                                            String origin, String propertyNamePrefix) {
        // Each converted property is added to a new ArrayList in the order AppMeasurement returned
        // it.
        List<AppMeasurement.ConditionalUserProperty> firebaseProperties =
                this.b.getConditionalUserProperties(origin, propertyNamePrefix);
        List<a_2.a_3> properties = new ArrayList<>();

        for(AppMeasurement.ConditionalUserProperty firebaseProperty : firebaseProperties) {
            properties.add(com.google.firebase.analytics.connector.internal.b_2.a(firebaseProperty));
        }

        return properties;
    }

    @Override
    public Map<String, Object> a(boolean includeInternal) {
        return this.b.a(includeInternal);
    }

    @Override
    public void a(a_2.a_3 userProperty) {
        // A property for which the helper's check returns false is dropped without any error.
        if (!com.google.firebase.analytics.connector.internal.b_2.a(userProperty)) {return;}
        AppMeasurement.ConditionalUserProperty firebaseProperty =
                com.google.firebase.analytics.connector.internal.b_2.b(userProperty);
        this.b.setConditionalUserProperty(firebaseProperty);
    }

    @Override
    public void clearConditionalUserProperty(String origin, String name, Bundle params) {
        // A null name skips the check and clears at once; with a name, the clear goes ahead only
        // if the helper's check on name and params returns true.
        if (name != null && !com.google.firebase.analytics.connector.internal.b_2.a(name, params)) { return; }
        this.b.clearConditionalUserProperty(origin, name, params);
    }
}
