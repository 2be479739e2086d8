/*
 * Component runtime. The constructor gathers a built-in entry for the u dispatcher, the components
 * from each registrar and any extra components, passes the full list to p.a, and wraps each
 * component in a v built by k.a. Components whose g() returns true are mapped one provider per
 * interface in c; the rest are grouped into one set-valued provider per interface in d. b(Class)
 * reads c, and c(Class) reads d with the shared static a as its fallback. a(boolean) forces
 * selected providers and then lets u release its queued events.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class n extends a_2 {
    private static final c.a.b.c.a_2<Set<Object>> a = m.a();

    private final Map<e<?>, v<?>> b = new HashMap<>();
    private final Map<Class<?>, v<?>> c = new HashMap<>();
    private final Map<Class<?>, v<Set<?>>> d = new HashMap<>();
    private final u e_2;

    public n(
            Executor defaultExecutor,
            Iterable<j> registrars,
            e<?>... extraComponents
    ) {
        // The dispatcher is kept in a field and also passed to e.a together with u.class and two
        // c.a.b.b interfaces, which puts it into the component list.
        this.e_2 = new u(defaultExecutor);
        List components = new ArrayList<>();
        components.add(e.a(this.e_2, u.class, c.a.b.b.d.class, c.a.b.b.c_2.class));

        for (j registrar : registrars) {
            components.addAll(registrar.getComponents());
        }

        Collections.addAll(components, extraComponents);
        p.a(components);

        for (e component : (List<e>) components) {
            // The components themselves are the keys, so the HashMap relies on e's equals and
            // hashCode, and equal components keep only the last provider.
            this.b.put(component,
                    new v<>(k.a(this, component)));
        }

        // The order matters. a() fills c and then runs c(), which checks dependencies against c
        // only, so a() must come first; b() only reads map b, which is already filled.
        this.a();
        this.b();
    }

    /**
     * Passes a new x wrapping the component and this runtime to the a method of the component's
     * b() result, and returns what that call returns.
     */
    static Object access$000(n runtime, e component) {
        return component.b().a(new x(component, runtime));
    }

    /**
     * Calls get on each provider and returns an unmodifiable HashSet of the results, so equal
     * values collapse into one; an empty input gives an empty set.
     */
    static Set access$100(Set providers) {
        Set values = new HashSet<>();
        for (v provider : (Set<v>) providers) {
            values.add(provider.get());
        }
        return Collections.unmodifiableSet(values);
    }

    // registers eager components by each interface they provide
    private void a() {
        for (Map.Entry entry : this.b.entrySet()) {
            e component = (e) entry.getKey();
            if (!component.g()) {
                continue;
            }

            v componentProvider = (v) entry.getValue();

            for (Class element : (Set<Class>) component.c()) {
                // If two such components list the same interface, the one that comes later in
                // HashMap iteration order overwrites the earlier one, and that order is not
                // defined.
                this.c.put(element, componentProvider);
            }
        }
        this.c();
    }

    // collects the remaining components into one set provider per interface
    private void b() {
        Map intermediateSets = new HashMap<>();

        for (Map.Entry entry : this.b.entrySet()) {
            e component = (e) entry.getKey();
            if (component.g()) {
                continue;
            }

            v componentProvider = (v) entry.getValue();

            for (Class clazz : (Set<Class>) component.c()) {
                // Each interface named by a component whose g() is false gets its own HashSet of
                // providers, so several components can share one interface here.
                if (!intermediateSets.containsKey(clazz)) {
                    intermediateSets.put(clazz, new HashSet<>());
                }

                ((Set) intermediateSets.get(clazz)).add(componentProvider);
            }
        }

        for (Map.Entry entry : (Set<Map.Entry>) intermediateSets.entrySet()) {
            Set set = (Set) entry.getValue();
            this.d.put((Class) entry.getKey(), new v<>(l.a(set)));
        }
    }

    private void c() {
        for (e<?> component : this.b.keySet()) {
            for (q dependency : component.a()) {
                // Only dependencies whose c() returns true are checked, and only against c. A
                // dependency on an interface served only through d therefore still throws w, with
                // the component and the interface named in the message.
                if (dependency.c() && !this.c.containsKey(dependency.a())) {
                    throw new w(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
                }
            }
        }
    }

    public void a(boolean immediateInitEnabled) {
        for (Map.Entry entry : this.b.entrySet()) {
            e component = (e) entry.getKey();
            v provider = (v) entry.getValue();
            // A provider is forced when its component's e() returns true, or when f() returns true
            // and immediateInitEnabled is set; for example, e() false, f() true and a false flag
            // skips it.
            if (!component.e() && (!component.f() || !immediateInitEnabled)) {
                continue;
            }

            provider.get();
        }
        // After the providers have run, the dispatcher replays the events it queued, and later
        // publishes are delivered directly.
        this.e_2.a();
    }

    @Override
    public <T> c.a.b.c.a_2<T> b(Class<T> anInterface) {
        com.google.android.gms.common.internal.q.a(anInterface, "Null interface requested.");
        // An interface with no entry in c yields null, and that includes interfaces served only
        // through the set map.
        return (c.a.b.c.a_2<T>) c.get(anInterface);
    }

    @Override
    public <T> c.a.b.c.a_2<Set<T>> c(Class<T> anInterface) {
        v provider = d.get(anInterface);
        if (provider != null) {
            return provider;
        } else {
            // An unknown interface gets the shared static a, built once from m.a(), rather than
            // null.
            return (c.a.b.c.a_2<Set<T>>) (c.a.b.c.a_2) a;
        }
    }
}
