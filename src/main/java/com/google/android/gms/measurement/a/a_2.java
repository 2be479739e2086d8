/*
 * Holds one Ff value, received by the constructor, in a private final field.
 */
package com.google.android.gms.measurement.a;

import c.a.a.a.e.f.Ff;

public class a_2 {

    private final Ff a;

    public a_2(Ff event) {
        this.a = event;
    }

}
