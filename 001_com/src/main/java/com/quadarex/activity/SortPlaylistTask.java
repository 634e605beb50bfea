/*
 * Background task started by LocalAddClickListener. It saves each user channel as a native
 * collection, reloads that collection into menu 98, and renumbers all channels across menus. It
 * records cumulative group ends and finally posts RefreshListRunnable so the controller redraws on
 * its own thread.
 */
package com.quadarex.activity;

import com.quadarex.model.ChannelInfo;

import java.util.ArrayList;
import java.util.Iterator;

final class SortPlaylistTask implements Runnable {
    final LocalAddClickListener listener;

    SortPlaylistTask(LocalAddClickListener localAddClickListener) {
        this.listener = localAddClickListener;
    }

    public final void run() {
        ChannelInfo c;
        Iterator it = this.listener.host.activity.userChannels.iterator();
        while (it.hasNext()) {
            c = (ChannelInfo) it.next();
            // Every channel in userChannels goes to adManager before the list is replaced by
            // adManager's own copy below.
            this.listener.host.activity.adManager.addNativeCollection(c);
        }
        this.listener.host.activity.userChannels = this.listener.host.activity.adManager.getNativeCollections();
        // Menu 98 is overwritten with the reloaded list, so later lookups by id 98 see the saved
        // collection.
        this.listener.host.activity.channelsByMenu.put(98, this.listener.host.activity.userChannels);
        // Renumber the channels of every menu except 100 and 101 and record where each group ends
        int i = 0;
        int num = 0;
        Iterator menuIdIt = this.listener.host.activity.menuIds.iterator();
        while (menuIdIt.hasNext()) {
            int value = ((Integer) menuIdIt.next()).intValue();
            if (value != 100 && value != 101) {
                // Every listed menu id other than 100 and 101 must have a list in channelsByMenu,
                // or get() returns null here.
                it = this.listener.host.activity.channelsByMenu.get(value).iterator();
                while (it.hasNext()) {
                    c = (ChannelInfo) it.next();
                    // Numbers run on across menus in menuIds order. For example, sizes 3 then 5
                    // give 0-2 and 3-7.
                    c.number = String.valueOf(num);
                    num++;
                }
                // Once i reaches the array length, channels are still numbered but no further ends
                // are stored.
                if (i < this.listener.host.activity.groupEndIndexes.length) {
                    if (i == 0) {
                        this.listener.host.activity.groupEndIndexes[i] = this.listener.host.activity.channelsByMenu.get(value).size();
                    } else {
                        // Each entry is the previous end plus this menu's size. With sizes 3 and 5
                        // the array holds 3 then 8.
                        this.listener.host.activity.groupEndIndexes[i] = this.listener.host.activity.groupEndIndexes[i - 1] + this.listener.host.activity.channelsByMenu.get(value).size();
                    }
                    i++;
                }
            }
        }

        this.listener.host.activity.mediaController.post(new RefreshListRunnable(this));
    }
}
