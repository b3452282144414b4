/*
 * Stand-in for the GDT ad SDK's native ad loader (the SDK and its ad service are not served). It
 * has no ads of its own: a load hands out, at once, up to the asked count of the ads in stock, which
 * only a test puts there, and answers "no ad" (5004) when the stock is empty.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

import java.util.ArrayList;
import java.util.List;

public class a {
    public static final List<com.qq.e.ads.nativ.b> stock = new ArrayList<>();
    private final b listener;

    public a(Context context, String appId, String posId, b listener) {
        this.listener = listener;
    }

    public void a(DownAPPConfirmPolicy policy) {
        // the stand-in's ads download nothing, so there is nothing to confirm
    }

    public void a(int count) {
        List<com.qq.e.ads.nativ.b> ads = new ArrayList<>();
        synchronized (stock) {
            while (ads.size() < count && !stock.isEmpty()) {
                ads.add(stock.remove(0));
            }
        }
        if (ads.isEmpty()) {
            listener.onADError(null, new com.qq.e.comm.e.a(5004, "no ad"));
        } else {
            listener.onADLoaded(ads);
        }
    }

    public interface b {
        void onADLoaded(List<com.qq.e.ads.nativ.b> ads);

        void onADError(com.qq.e.ads.nativ.b ad, com.qq.e.comm.e.a error);
    }
}
