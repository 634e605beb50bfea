/*
 * Toggles the favorite state of one program in controller.programInfoList and reports the change
 * through two handlers. It finds the program's icon in programWheel, flips item.favorite, and asks
 * prefsManager to remove or add the subscription for a today and tomorrow date pair. When that
 * call succeeds, message 55 or 56 is posted to eventHandler. The favorite path also posts
 * item.payload as message 62. Finally message 26 carrying the icon goes to uiHandler, with arg1 1
 * after unfavoriting and 2 after favoriting.
 */
package com.quadarex.wedgit;

import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarex.model.ProgramItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 切换节目的收藏状态
 */
final class FavoriteToggleRunnable implements Runnable {
    /**
     * Position in programInfoList; it also picks the row in programWheel.
     */
    private final int index;
    final MediaControllerTV controller;
    
    FavoriteToggleRunnable(MediaControllerTV controller, int index) {
        this.controller = controller;
        this.index = index;
    }
    
    public final void run() {
        ProgramItem item = this.controller.programInfoList.get(this.index);
        ImageView icon;
        // 子视图下标的偏移量随节目数量而变化
        if (this.controller.programInfoList.size() == 4 || this.controller.programInfoList.size() == 3) 
        {
          // With 3 or 4 programs, item 0 is wheel child 2; with 1 or 2 it is child 3; otherwise it
          // is child 1. The icon is child 1 of that row's RelativeLayout.
          icon = (ImageView)((RelativeLayout)this.controller.programWheel.getChildAt(2 + this.index)).getChildAt(1);
        } 
        else if (this.controller.programInfoList.size() == 2 ||
        		this.controller.programInfoList.size() == 1)
        {
          icon = (ImageView)((RelativeLayout)this.controller.programWheel.getChildAt(3 + this.index)).getChildAt(1);
        } 
        else 
        {
        // 正常情况
          icon = (ImageView)((RelativeLayout)this.controller.programWheel.getChildAt(1 + this.index)).getChildAt(1);
        }
        Message message = this.controller.uiHandler.obtainMessage(26);
        // menuId is taken from the current type before either prefsManager call, so the stored
        // subscription carries it.
        item.menuId = this.controller.typeIds.get(this.controller.currentTypePos2);
        if (item.favorite) 
        {
            // 执行取消收藏
          item.favorite = false;
          // Both dates use the yyyy-MM-dd pattern. Calendar.add moves the day forward one and
          // rolls over month and year ends.
          Calendar calendar = Calendar.getInstance();
          String today = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
          calendar.add(Calendar.DATE, 1);
          String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
          if (this.controller.prefsManager.cancelSubscription(item,today,tomorrow))
          this.controller.eventHandler.sendMessage
          (this.controller.eventHandler.obtainMessage(55));
          
          // arg1 1 marks the unfavorited state for the uiHandler message sent at the end.
          message.arg1 = 1;
          message.obj = icon;
          String objText = "" + message.obj;
        }
        else 
        {
            // 执行收藏
          item.favorite = true;
          Calendar calendar = Calendar.getInstance();
          String today = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
          calendar.add(Calendar.DATE, 1);
          String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
          if (this.controller.prefsManager.addSubscription(item,
        		  today,tomorrow)) 
          {
            Message addedMessage = this.controller.eventHandler.obtainMessage(56);
            addedMessage.obj = item;
            this.controller.eventHandler.sendMessage(addedMessage);
          }
          // arg1 2 marks the favorited state; message 62 is posted whether or not addSubscription
          // succeeded.
          message.arg1 = 2;
          message.obj = icon;
          String objText = "" + message.obj;
          Message payloadMessage = this.controller.eventHandler.obtainMessage(62);
          payloadMessage.obj = item.payload;
          this.controller.eventHandler.sendMessage(payloadMessage);
        }
        // Sent last, after prefsManager is updated and the eventHandler messages are queued.
        this.controller.uiHandler.sendMessage(message);
      }
}
