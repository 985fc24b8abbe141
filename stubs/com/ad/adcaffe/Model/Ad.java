// Stand-in for AdCaffe's ad creative model.
package com.ad.adcaffe.Model;

/**
 * isadm is 1 for an HTML creative (getAdm()); stand-in ads are plain, so 0.
 */
public class Ad {
    public int isadm;
    private String adm;

    public String getAdm() {
        return adm;
    }
}
