/*
 * Unit-level tests of three rules behind the square's feed: removing repeated cards across pages,
 * placing the action card, and the feed's local cache. cards builds SquarePicInfo objects that
 * carry only a picId, and ids maps a list back to those ids, so each assertion compares plain id
 * lists.
 */
package com.yy.iheima.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.yy.iheima.square.cache.PicIdDeduper;
import com.yy.iheima.square.cache.SquareCacheStore;
import com.yy.sdk.module.exchange.SquarePicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the square's feed rests on. */
@RunWith(RobolectricTestRunner.class)
public class SquareRulesTest {
    private static List<SquarePicInfo> cards(String... ids) {
        List<SquarePicInfo> cards = new ArrayList<>();
        for (String id : ids) {
            SquarePicInfo card = new SquarePicInfo();
            card.picId = id;
            cards.add(card);
        }
        return cards;
    }

    /**
     * Takes List<?> because loadCache's return type is compared here without naming its element
     * type.
     */
    private static List<String> ids(List<?> cards) {
        return cards.stream().map(c -> ((SquarePicInfo) c).picId).collect(Collectors.toList());
    }

    @Test
    public void aPageLosesTheCardsShownSinceTheLastReload() {
        PicIdDeduper deduper = new PicIdDeduper();
        List<SquarePicInfo> first = cards("3", "2", "2", "1");
        // Repeats inside a page are dropped and the first occurrence keeps its place: 3,2,2,1
        // becomes 3,2,1.
        deduper.removeDuplicates(first);
        assertEquals(List.of("3", "2", "1"), ids(first));
        List<SquarePicInfo> next = cards("2", "1", "0");
        // Ids seen on earlier pages are remembered, so 2,1,0 loses 2 and 1 and keeps only 0.
        deduper.removeDuplicates(next);
        assertEquals(List.of("0"), ids(next));
        // After clear, nothing is remembered, so 3 is kept again on the reload.
        deduper.clear();
        List<SquarePicInfo> reload = cards("3");
        deduper.removeDuplicates(reload);
        assertEquals(List.of("3"), ids(reload));
    }

    @Test
    public void theActionCardGoesThirdOrLastOnAShortPage() {
        List<SquarePicInfo> page = cards("4", "3", "2", "1");
        // With four cards, the action card (source 1) is inserted at index 2 and card "2" moves to
        // index 3.
        SquareActivity.addGuideEntry(page);
        assertEquals(1, page.get(2).source);
        assertEquals("2", page.get(3).picId);
        List<SquarePicInfo> shortPage = cards("2");
        // A page shorter than three cards gets the action card at its end: one card puts it at
        // index 1.
        SquareActivity.addGuideEntry(shortPage);
        assertEquals(1, shortPage.get(1).source);
    }

    @Test
    public void theCacheKeepsTheCardsAnEmptyPageLeavesItAndAPostGoesFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any save there is no cache, and loadCache returns null, not an empty list.
        assertNull(SquareCacheStore.loadCache(app));
        SquarePicInfo card = cards("7").get(0);
        card.originUrl = "http://o";
        card.thumbnailUrl = "http://t";
        card.message = "hi";
        card.owner = 5;
        card.relation = 2;
        card.exchangeTimes = 1500;
        SquareCacheStore.saveCache(app, new ArrayList<>(List.of(card)));
        // Saving an empty page leaves the earlier cards in place, as the final assertion shows
        // with 7 still present.
        SquareCacheStore.saveCache(app, new ArrayList<>());
        // An added card goes to the front: the result is 8, then 7.
        SquareCacheStore.addToCache(app, cards("8").get(0));
        List<?> cached = SquareCacheStore.loadCache(app);
        assertEquals(List.of("8", "7"), ids(cached));
        // The card read back matches the saved one field for field, as compared through toString,
        // and owner is checked separately.
        assertEquals(card.toString(), cached.get(1).toString());
        assertEquals(5, ((SquarePicInfo) cached.get(1)).owner);
    }
}
