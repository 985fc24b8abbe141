// Stand-in for the mediation SDK's custom express ad layout (its obfuscated name is kept).
package g.a.b.c.l;

import androidx.annotation.LayoutRes;

/**
 * A layout and the ids of its ad element views, for native creatives drawn into it. The stand-in
 * serves only express ads that bring their own views, so nothing reads it.
 */
public class a {

    public a(@LayoutRes int layoutId) {
    }

    public void a(int viewId) {
    }

    public void b(int viewId) {
    }

    public void c(int viewId) {
    }

    public void e(int viewId) {
    }

    public void f(int viewId) {
    }
}
