/* Stand-in for a class of the full Umeng SDK that the served common jar lacks; see README. */
package com.umeng.a.f.b;

/** A named stored value; b() reads it. */
public abstract class c {
    public c(String name) {}

    public abstract String b();
}
