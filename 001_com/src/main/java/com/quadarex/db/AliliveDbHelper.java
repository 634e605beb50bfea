/*
 * Wraps one SQLite file through a single shared helper and stores four kinds of data: channels
 * with their stream urls, dated recordings, a local list of favourites, and scheduled programme
 * subscriptions. Channels and recordings keep their urls in a shared urls table keyed by the row's
 * _id, so readers rebuild each ChannelInfo with a second query per row. Subscription start times
 * are saved as minutes after midnight and turned back into "HH:MM" text when read. Each data
 * method first fetches a readable or writable handle into the shared database field, which release
 * closes, and the helper itself is obtained only through getInstance.
 */
package com.quadarex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quadarex.model.ChannelInfo;
import com.quadarex.model.ProgramItem;
import com.quadarex.util.AliliveApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AliliveDbHelper extends SQLiteOpenHelper {

    /**
     * Holds whichever handle the latest call fetched; each data method overwrites it before use,
     * and release closes it.
     */
    private SQLiteDatabase database;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile AliliveDbHelper instance;

    private AliliveDbHelper(Context context) {
        // Version 10: a new install runs onCreate, while a device holding a file with a lower
        // version runs onUpgrade instead.
        super(context, "alilive.db", null, 10);
    }

    /**
     * Only the first call's context is used; later calls return the same helper whatever context
     * they pass.
     */
    public static AliliveDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AliliveDbHelper.class) {
                if (instance == null) {
                    instance = new AliliveDbHelper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists statistics (ALILIVE TEXT )");
        // getAllTvs and getRecordsByDate read these columns by position, so their order must match
        // the indexes used there; records appends duration at index 10 and addtime at index 11.
        db.execSQL("CREATE TABLE if not exists tvs (_id TEXT,numid TEXT,src TEXT,epg TEXT ,icon TEXT ,name TEXT,cid TEXT,tn INTEGER, type TEXT, tvid TEXT )");
        db.execSQL("CREATE TABLE if not exists records (_id TEXT,numid TEXT,src TEXT,epg TEXT ,icon TEXT ,name TEXT,cid TEXT,tn INTEGER, type TEXT, tvid TEXT, duration INTEGER, addtime DATE DEFAULT (date('now')))");
        db.execSQL("CREATE TABLE if not exists urls (_id TEXT,url TEXT)");
        // AUTOINCREMENT makes SQLite track this table's counter in sqlite_sequence, which
        // resetNativeCollections rewrites.
        db.execSQL("CREATE TABLE if not exists nativecol (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,url TEXT)");
        // starttime holds minutes after midnight, and date is stored exactly as callers pass it,
        // so the subscription queries match it by exact text.
        db.execSQL("CREATE TABLE if not exists subcribe (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,starttime INTEGER,duration INTEGER,menuid INTEGER,date TEXT, channel TEXT )");
    }

    /**
     * 数据库更新
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the records table is created here if it is absent; existing tables keep their rows
        // and columns, whatever oldVersion is.
        db.execSQL("CREATE TABLE if not exists records (_id TEXT,numid TEXT,src TEXT,epg TEXT ,icon TEXT ,name TEXT,cid TEXT,tn INTEGER, type TEXT, tvid TEXT, duration INTEGER, addtime DATE DEFAULT (date('now')))");
    }

    //格式化为00：00
    private static String formatMinutes(int minutes) {
        // For example 1230 gives hour 20 and minute 30, so "20:30", and 5 gives "00:05". There is
        // no wrap at 24 hours, so 1500 would give "25:00".
        int hour = minutes / 60;
        int minute = minutes % 60;
        String h = hour > 9 ? hour + "" : "0" + hour;
        String m = minute > 9 ? minute + "" : "0" + minute;
        String showMinutes = h + ":" + m;
        return showMinutes;
    }

    // /////////////
    // Alilive tv
    // /////////////
    public final boolean hasTv(String id) {
        this.database = getReadableDatabase();
        String sql = "SELECT COUNT( _id ) FROM tvs WHERE _id = ?";
        Cursor c = database.rawQuery(sql, new String[]{id});
        c.moveToFirst();
        // COUNT returns exactly one row, so moveToFirst always has a row here; any count above
        // zero, duplicates included, means present.
        if (c.getInt(0) > 0) {
            c.close();
            return true;
        } else {
            c.close();
            return false;
        }
    }

    /**
     * 存入台
     */
    public final void addTv(ChannelInfo tv) {
        // Inserts one tvs row, then one urls row per url under the same _id. tv.urls must be
        // non-null for the loop.
        this.database = getWritableDatabase();
        String sql = "INSERT INTO tvs ( _id,numid,src,epg,icon,name,cid,tn,type,tvid ) VALUES(?,?,?,?,?,?,?,?,?,?)";
        Object[] data = {tv.id, tv.number, tv.src, tv.epg, tv.icon, tv.name, tv.cid, tv.tn,
                tv.type, tv.tvId};
        database.execSQL(sql, data);

        for (String url : tv.urls) {
            sql = "INSERT INTO urls ( _id,url ) VALUES(?,?)";
            Object[] urlData = {tv.id, url};
            database.execSQL(sql, urlData);
        }
    }

    public final void deleteTv(String tv_id) {
        this.database = getWritableDatabase();
        String tvSql = "DELETE FROM tvs WHERE _id = ?";
        // The urls table is shared with records, so this also removes the urls of any record that
        // uses the same _id.
        String urlsSql = "DELETE FROM urls WHERE _id = ?";
        database.execSQL(tvSql, new Object[]{tv_id});
        database.execSQL(urlsSql, new Object[]{tv_id});
    }

    /**
     * 获取所有台
     */
    public final synchronized ArrayList getAllTvs() {
        this.database = getReadableDatabase();
        ArrayList<ChannelInfo> tvs = new ArrayList<ChannelInfo>();
        String cols = "SELECT * FROM tvs";
        // Each channel row triggers a second query on urls by its _id; a channel with no url rows
        // gets an empty list.
        Cursor cursor = database.rawQuery(cols, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ChannelInfo tv = new ChannelInfo();
            tv.id = cursor.getString(0);
            tv.number = cursor.getString(1);
            tv.src = cursor.getString(2);
            tv.epg = cursor.getString(3);
            tv.icon = cursor.getString(4);
            tv.name = cursor.getString(5);
            tv.cid = cursor.getString(6);
            tv.tn = cursor.getInt(7);
            tv.type = cursor.getString(8);
            tv.tvId = cursor.getString(9);

            cols = "SELECT url FROM urls WHERE _id = ?";
            Cursor urlcursor = database.rawQuery(cols, new String[]{tv.id});
            ArrayList<String> urls = new ArrayList<String>();
            urlcursor.moveToFirst();
            while (!urlcursor.isAfterLast()) {
                urls.add(urlcursor.getString(0));
                urlcursor.moveToNext();
            }
            tv.urls = urls;
            tvs.add(tv);
            urlcursor.close();
            cursor.moveToNext();
        }
        cursor.close();
        return tvs;
    }

    // /////////////
    // Alilive 录像
    // /////////////

    /**
     * 根据每条录像的addTime获取录像保存时间列表
     *
     * @return 保存时间列表
     */
    public final synchronized ArrayList getRecordList() {
        // Returns one ChannelInfo per distinct addtime, with the date in name and the position in
        // id, number, cid, tn and tvId.
        this.database = getReadableDatabase();
        ArrayList list = new ArrayList();
        String cols = "SELECT DISTINCT addtime FROM records";
        Cursor cursor = database.rawQuery(cols, null);
        int i = cursor.getCount();
        String iStr = i + "";
        // 保存日期超过10个时删除最早一天的记录
        if (cursor.getCount() > 10) {
            cursor.moveToFirst();
            iStr = cursor.getString(0) + "";
            String addTime = cursor.getString(0);
            database = this.getWritableDatabase();
            database.delete("records", "addtime=?", new String[]{addTime});
        }

        // Queried again so that the listing reflects the deletion above.
        cols = "SELECT DISTINCT addtime FROM records";
        Cursor dateCursor = database.rawQuery(cols, null);
        // Walks from the last row back to the first, so item 0 is the date the query returns last.
        // getRecordDate counts back the same way, so an item's index leads back to its date while
        // the records stay unchanged. With no rows the cursor counts as before first and the loop
        // adds nothing.
        dateCursor.moveToLast();
        int index = 0;
        while (!dateCursor.isBeforeFirst()) {
            ChannelInfo tv = new ChannelInfo();
            tv.id = index + "";
            tv.number = index + "";
            tv.src = "";
            tv.epg = "";
            tv.icon = "";
            tv.name = dateCursor.getString(0);
            tv.cid = index + "";
            tv.tn = index;
            tv.type = "";
            tv.tvId = index + "";
            index++;
            list.add(tv);
            dateCursor.moveToPrevious();
        }
        cursor.close();
        dateCursor.close();
        return list;
    }

    /**
     * 存入录像
     */
    public final void saveRecord(ChannelInfo tv) {
        this.database = getWritableDatabase();

        // 删除同名且保存日期相同的录像记录
        String name = tv.name;
        database = this.getWritableDatabase();
        // Only rows whose addtime text equals AliliveApplication.dateString are removed, so saving
        // the same name twice replaces the earlier row only when that string has the same form as
        // the date('now') default.
        database.delete("records", "name=? and addtime=?", new String[]{name,
                AliliveApplication.dateString});

        // addtime is left out so that the column default stamps the current date. Urls go into the
        // shared urls table, just as in addTv, each replacing a row with the same id and url.
        String sql = "INSERT INTO records ( _id,numid,src,epg,icon,name,cid,tn,type,tvid,duration ) VALUES(?,?,?,?,?,?,?,?,?,?,?)";
        Object[] data = {tv.id, tv.number, tv.src, tv.epg, tv.icon, tv.name, tv.cid, tv.tn,
                tv.type, tv.tvId, tv.duration};
        database.execSQL(sql, data);
        for (String url : tv.urls) {
            database.delete("urls", "_id=? and url=?", new String[]{tv.id, url});
            sql = "INSERT INTO urls ( _id,url ) VALUES(?,?)";
            Object[] urlData = {tv.id, url};
            database.execSQL(sql, urlData);
        }
    }

    /**
     * 根据Record的addTime，获取录像列表
     */
    public final synchronized ArrayList getRecordsByDate(String addTime) {
        this.database = getReadableDatabase();
        ArrayList<ChannelInfo> tvs = new ArrayList();
        String cols = "SELECT * FROM records";
        // Every record is read and its urls fetched; the date filter is applied afterwards in
        // Java, so the work grows with the whole table rather than with the matching rows.
        Cursor cursor = database.rawQuery(cols, null);
        cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {
            ChannelInfo tv = new ChannelInfo();
            tv.id = cursor.getString(0);
            tv.number = cursor.getString(1);
            tv.src = cursor.getString(2);
            tv.epg = cursor.getString(3);
            tv.icon = cursor.getString(4);
            tv.name = cursor.getString(5);
            tv.cid = cursor.getString(6);
            tv.tn = cursor.getInt(7);
            tv.type = cursor.getString(8);
            tv.tvId = cursor.getString(9);
            tv.duration = cursor.getString(10);
            // 获得录像url地址
            cols = "SELECT url FROM urls WHERE _id = ?";
            Cursor urlcursor = database.rawQuery(cols, new String[]{tv.id});
            ArrayList<String> urls = new ArrayList<String>();
            urlcursor.moveToFirst();

            while (!urlcursor.isAfterLast()) {
                urls.add(urlcursor.getString(0));
                urlcursor.moveToNext();
            }

            tv.urls = urls;
            // Column 11 is addtime, compared as exact text with the argument, for example a value
            // returned by getRecordDate. Because the walk starts at the last row, matches come out
            // in reverse query order.
            String time = cursor.getString(11);
            if (time.equals(addTime)) {
                tvs.add(tv);
            }
            urlcursor.close();
            cursor.moveToPrevious();
        }
        cursor.close();
        return tvs;
    }

    /**
     * 获取录像存储的时间
     */
    public final String getRecordDate(int index) {
        this.database = getReadableDatabase();
        String cols = "SELECT DISTINCT addtime FROM records";
        Cursor cursor = database.rawQuery(cols, null);
        cursor.moveToLast();
        // index counts back from the last distinct date and must be below the number of dates;
        // otherwise the cursor ends before the first row and getString throws.
        if (index != 0) {
            for (int i = 0; i < index; i++) {
                cursor.moveToPrevious();
            }
        }

        String theDate = cursor.getString(0);
        cursor.close();
        return theDate;
    }

    // ////////////////
    // Alilive 我的收藏
    // ////////////////

    /**
     * 添加收藏
     */
    public final void addNativeCollection(ChannelInfo tv) {
        this.database = getWritableDatabase();
        String sql = "INSERT INTO nativecol ( name,url ) VALUES(?,?)";
        // Only the first url is kept, so tv.urls needs at least one entry.
        Object[] data = {tv.name, tv.urls.get(0)};
        database.execSQL(sql, data);
    }

    /**
     * 删除收藏
     */
    public final void removeNativeCollection(int position) {
        this.database = getWritableDatabase();
        // position is the autoincrement _id, which getNativeCollections returns as tv.id text, not
        // a list index; after deletions the two differ.
        String sql = "DELETE FROM nativecol WHERE _id = " + position;
        database.execSQL(sql);
    }

    public final ArrayList getNativeCollections() {
        this.database = getWritableDatabase();
        ArrayList collections = new ArrayList();
        String columns = "SELECT * FROM nativecol";
        Cursor entryCursor = database.rawQuery(columns, null);
        entryCursor.moveToFirst();

        while (!entryCursor.isAfterLast()) {
            ArrayList entryUrl = new ArrayList();
            ChannelInfo tv = new ChannelInfo();
            // tvId and tn are fixed values for every entry built from this table; src, epg and the
            // other fields keep ChannelInfo's defaults.
            tv.id = entryCursor.getInt(0) + "";
            tv.tvId = "alilive";
            tv.name = entryCursor.getString(1);
            entryUrl.add(entryCursor.getString(2));
            tv.urls = entryUrl;
            tv.tn = 1;
            collections.add(tv);

            entryCursor.moveToNext();
        }

        entryCursor.close();
        return collections;
    }

    /**
     * 收藏是否为空
     */
    public final boolean isNativeCollectionEmpty() {
        this.database = getWritableDatabase();
        String cols = "SELECT COUNT( _id ) FROM nativecol";
        Cursor cursor = database.rawQuery(cols, null);
        boolean isEmpty = true;

        cursor.moveToFirst();
        if (cursor.getInt(0) > 0) {
            isEmpty = false;
        }
        cursor.close();
        return isEmpty;
    }

    //删除所有收藏
    public final void clearNativeCollections() {
        this.database = getWritableDatabase();
        String sql = "DELETE FROM nativecol";
        database.execSQL(sql);
    }

    //删除所有收藏并重新设置收藏id
    public final void resetNativeCollections() {
        this.database = getWritableDatabase();
        String deleteSql = "DELETE FROM nativecol";
        // Zeroing the sqlite_sequence counter makes the next insert get _id 1 again, whereas
        // clearNativeCollections leaves the counter running.
        String resetSql = "update sqlite_sequence set seq=0 where name='nativecol'";
        database.execSQL(deleteSql);
        database.execSQL(resetSql);
    }

    // /////////////////////
    // Alilive 菜单订阅
    // /////////////////////

    /**
     * 获取预约的节目
     */
    public final ArrayList getUpcomingSubscriptions(String today,
                                                    String tomorrow) {
        this.database = getWritableDatabase();

        ArrayList list = new ArrayList();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String timeString = formatter.format(c.getTime());
        String[] timestrings = timeString.split(":");
        // The clock is formatted and split back into minutes after midnight, the same unit as
        // starttime; for example 14:07 gives 847.
        int timeMinute = Integer.parseInt(timestrings[0]) * 60
                + Integer.parseInt(timestrings[1]);

        String columns = "SELECT * FROM subcribe WHERE date = ? ORDER BY starttime ASC";
        Cursor entryCursor = database.rawQuery(columns, new String[]{today});

        entryCursor.moveToFirst();
        while (!entryCursor.isAfterLast()) {
            ProgramItem item = new ProgramItem();
            item.id = entryCursor.getInt(0); // 节目id
            item.title = entryCursor.getString(1); // 节目名称
            int minutes = entryCursor.getInt(2);
            item.time = formatMinutes(minutes); // 开始时间
            item.duration = entryCursor.getInt(3) + ""; // 节目播放持续时间
            item.menuId = entryCursor.getInt(4); // 节目菜单id
            item.date = entryCursor.getString(5); // 节目日期
            item.channel = entryCursor.getString(6); // 播放台名称

            // 今天的节目只保留尚未开始的
            if (minutes >= timeMinute) {
                list.add(item);
            }
            entryCursor.moveToNext();
        }
        entryCursor.close();

        columns = "SELECT * FROM subcribe WHERE date = ? ORDER BY starttime ASC";
        // All of tomorrow's rows are added after today's, and both queries sort by starttime, so
        // the list runs in time order across the two days.
        Cursor tomorrowCursor = database.rawQuery(columns, new String[]{tomorrow});
        tomorrowCursor.moveToFirst();
        while (!tomorrowCursor.isAfterLast()) {
            ProgramItem item = new ProgramItem();
            item.id = tomorrowCursor.getInt(0); // 节目id
            item.title = tomorrowCursor.getString(1); // 节目名称
            int minutes = tomorrowCursor.getInt(2);
            item.time = formatMinutes(minutes); // 开始时间
            item.duration = tomorrowCursor.getInt(3) + ""; // 节目播放持续时间
            item.menuId = tomorrowCursor.getInt(4); // 节目菜单id
            item.date = tomorrowCursor.getString(5); // 节目日期
            item.channel = tomorrowCursor.getString(6); // 播放台名称

            list.add(item);
            tomorrowCursor.moveToNext();
        }
        tomorrowCursor.close();

        return list;
    }

    /**
     * 查找预约节目
     */
    public final ProgramItem findSubscription(String today, String tomorrow) {
        this.database = getWritableDatabase();
        ProgramItem item = null;

        // Returns the earliest row dated today, even if its start has already passed, or else the
        // earliest dated tomorrow, or else null.
        String columns = "SELECT * FROM subcribe WHERE date = ? ORDER BY starttime ASC";
        Cursor entryCursor = database.rawQuery(columns, new String[]{today});
        if (entryCursor.moveToFirst()) {
            item = new ProgramItem();
            item.id = entryCursor.getInt(0); // 节目id
            item.title = entryCursor.getString(1); // 节目名称
            int minutes = entryCursor.getInt(2);
            item.time = formatMinutes(minutes); // 开始时间
            item.duration = entryCursor.getInt(3) + ""; // 节目播放持续时间
            item.menuId = entryCursor.getInt(4); // 节目菜单id
            item.date = entryCursor.getString(5); // 节目日期
            item.channel = entryCursor.getString(6); // 播放台名称
        } else {
            columns = "SELECT * FROM subcribe WHERE date = ? ORDER BY starttime ASC";
            Cursor tomorrowCursor = database.rawQuery(columns, new String[]{tomorrow});
            if (tomorrowCursor.moveToFirst()) {
                item = new ProgramItem();
                item.id = tomorrowCursor.getInt(0); // 节目id
                item.title = tomorrowCursor.getString(1); // 节目名称
                int minutes = tomorrowCursor.getInt(2);
                item.time = formatMinutes(minutes); // 开始时间
                item.duration = tomorrowCursor.getInt(3) + ""; // 节目播放持续时间
                item.menuId = tomorrowCursor.getInt(4); // 节目菜单id
                item.date = tomorrowCursor.getString(5); // 节目日期
                item.channel = tomorrowCursor.getString(6); // 播放台名称
            }
            tomorrowCursor.close();
        }

        // The today cursor stays open until after the tomorrow lookup, and it is closed on both
        // branches.
        entryCursor.close();

        return item;
    }

    /**
     * 取消预约
     */
    public final boolean cancelSubscription(ProgramItem item, String today,
                                            String tomorrow) {
        this.database = getWritableDatabase();
        // Looked up before the delete, so it is the subscription that was first in line when the
        // call began.
        ProgramItem cancelledItem = findSubscription(today, tomorrow);
        String[] tempStrings = item.time.split(":");
        // item.time must be "HH:MM". For example "20:30" -> 1230, which matches the stored
        // starttime. Every row with that date, time and channel is removed.
        int tempMinute = Integer.parseInt(tempStrings[0]) * 60
                + Integer.parseInt(tempStrings[1]);
        String sql = "DELETE FROM subcribe WHERE date = ? AND starttime = ? AND channel = ?";
        database.execSQL(sql, new Object[]{item.date, tempMinute, item.channel});

        // 校验预约
        if (cancelledItem != null) {
            // Returns true when the removed item was that earliest subscription and false when a
            // different one was first, even though the delete has already run.
            return cancelledItem.channel.equals(item.channel)
                    && cancelledItem.time.equals(item.time)
                    && cancelledItem.date.equals(item.date);
        }
        return true;
    }

    /**
     * 取消预约
     */
    public final void removeSubscription(ProgramItem subscription) {
        // The check covers only the shape of the time; both parts must still be numeric or
        // parseInt throws.
        if (subscription.time == null
                || subscription.time.split(":").length != 2)
            return;
        this.database = getWritableDatabase();
        String[] tempStrings = subscription.time.split(":");
        int temp_minute = Integer.parseInt(tempStrings[0]) * 60
                + Integer.parseInt(tempStrings[1]);

        String sql = "DELETE FROM subcribe WHERE date = ? AND starttime = ? AND channel = ?";
        database.execSQL(sql, new Object[]{subscription.date, temp_minute, subscription.channel});
    }

    /**
     * 加入订阅的节目
     */
    public final boolean addSubscription(ProgramItem item, String today,
                                         String tomorrow) {
        this.database = getWritableDatabase();
        ProgramItem subscription = null;

        int minute = 0;
        // An empty duration or one with non-digit characters is stored as 0 minutes.
        if(!TextUtils.isEmpty(item.duration) && TextUtils.isDigitsOnly(item.duration)){
            minute = Integer.parseInt(item.duration);
        }
        // item.time must be "HH:MM" with numeric parts; for example "08:15" becomes 495.
        String[] timestrings = item.time.split(":");
        int timeMinute = Integer.parseInt(timestrings[0]) * 60
                + Integer.parseInt(timestrings[1]);
        // The insert lists date before menuid, unlike the table, and the data array follows the
        // insert's order.
        String sql = "INSERT INTO subcribe ( name,starttime,duration,date,menuid,channel ) VALUES(?,?,?,?,?,?)";
        Object[] data = {item.title, timeMinute, minute, item.date, item.menuId, item.channel};

        database.execSQL(sql, data);

        // 校验预约
        subscription = findSubscription(today, tomorrow);
        if (subscription != null) {
            if (subscription.channel.equals(item.channel)
                    && subscription.time.equals(item.time)
                    && subscription.date.equals(item.date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the last fetched handle and then the helper; the singleton stays set, and later calls
     * reopen the file through getReadableDatabase or getWritableDatabase.
     */
    public final void release() {
        if (database != null) {
            this.database.close();
        }
        super.close();
    }

}
