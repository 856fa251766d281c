/*
 * Checks how EventChannelPageAdapter slices ten named channels by page index with four per page,
 * read back through getCount and getItem.
 */
package com.mia.whpd.adapter;

import static org.junit.Assert.assertEquals;

import com.mia.whpd.data.EventChannelInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Home channels: four channels a page, the last page partial, nothing past the end. */
public class EventChannelPageRulesTest {

    @Test
    public void pagesHoldFourChannelsAndTheLastTheRest() {
        List<EventChannelInfo> channels = new ArrayList<EventChannelInfo>();
        for (int i = 0; i < 10; i++) {
            EventChannelInfo channel = new EventChannelInfo();
            channel.setTagName("c" + i);
            channels.add(channel);
        }
        // Page p holds indices 4p to 4p+3, capped at 9: page 2 gives c8 and c9, and page 3 would
        // start at 12, so it is empty.
        assertEquals("c0 c1 c2 c3", names(new EventChannelPageAdapter(null, channels, 0, 4)));
        assertEquals("c4 c5 c6 c7", names(new EventChannelPageAdapter(null, channels, 1, 4)));
        assertEquals("c8 c9", names(new EventChannelPageAdapter(null, channels, 2, 4)));
        assertEquals("", names(new EventChannelPageAdapter(null, channels, 3, 4)));
    }

    /**
     * Tag names are joined by spaces, so an empty page yields an empty string.
     */
    private static String names(EventChannelPageAdapter page) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < page.getCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((EventChannelInfo) page.getItem(i)).getTagName());
        }
        return names.toString();
    }
}
