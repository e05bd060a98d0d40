/*
 * Exercises AdverDao's static insert, list, exists, delete and clear calls on SplashAdBean values.
 * The store keeps its rows between calls, so the test clears it before starting.
 */
package com.torvivo.busapp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvivo.commom.http.network.bean.SplashAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdverDaoTest {

    /**
     * Every field except id and name is fixed, so two beans sharing an id differ only in their
     * name.
     */
    private static SplashAdBean ad(String id, String name) {
        SplashAdBean ad = new SplashAdBean();
        ad.setAD_ID(id);
        ad.setNAME(name);
        ad.setPOSITION_ID("splash");
        ad.setPIC_URL("http://127.0.0.1/ad" + id + ".png");
        ad.setPIC_GOTO("xbapp://open/city-app/ad.html");
        ad.setSTART_TIME("2024-01-01");
        ad.setEND_TIME("2024-12-31");
        return ad;
    }

    @Test
    public void adsAreStoredOncePerIdDeletedAndCleared() {
        AdverDao.clearAd();
        AdverDao.insertAd(ad("1", "old"));
        // A second insert with id "1" replaces the first: the list then holds two ads, and id "1"
        // carries the name "new".
        AdverDao.insertAd(ad("1", "new"));
        AdverDao.insertAd(ad("2", "other"));
        List<SplashAdBean> list = AdverDao.getAdverList();
        assertEquals(2, list.size());
        // The order of the list is not asserted, so the ad with id "1" is picked out by its id.
        SplashAdBean first = list.get(0).getAD_ID().equals("1") ? list.get(0) : list.get(1);
        assertEquals("new", first.getNAME());
        assertEquals("splash", first.getPOSITION_ID());
        assertEquals("http://127.0.0.1/ad1.png", first.getPIC_URL());
        assertEquals("xbapp://open/city-app/ad.html", first.getPIC_GOTO());
        assertEquals("2024-01-01", first.getSTART_TIME());
        assertEquals("2024-12-31", first.getEND_TIME());

        // The name is null here, so deletion and the existence checks do not depend on it.
        AdverDao.deleteAd(ad("1", null));
        assertFalse(AdverDao.isExists(ad("1", null)));
        assertTrue(AdverDao.isExists(ad("2", null)));

        AdverDao.clearAd();
        assertEquals(0, AdverDao.getAdverList().size());
    }
}
