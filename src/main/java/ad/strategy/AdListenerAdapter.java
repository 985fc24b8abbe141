package ad.strategy;

import g.a.b.d.i.f_2;

/**
 * No-op defaults, so subclasses override only the callbacks they use.
 */
public class AdListenerAdapter implements g.a.b.c.h_2.c_2 {
    @Override
    public void a() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdClosed() {
        throw null;
    }

    @Override
    public void a(f_2 error) {

    }

    @Override
    public void a(int code) {

    }

    public void onEcpmReceived(float done) {

    }
}
