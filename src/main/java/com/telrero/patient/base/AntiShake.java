/*
 * Debounces repeated events. For each event's toString() key, it remembers when the event was last
 * accepted, and it reports a repeat when the same key comes back within the given interval.
 */
package com.telrero.patient.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 防抖动处理
 */
public class AntiShake {



    /**
     * Insertion-ordered map whose removeEldestEntry drops the oldest key once a put makes it hold
     * 201 entries, so at most 200 events are tracked.
     */
    private static Map<String, Long> map = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > 200;
        }
    };


    /**
     * 判断是否重复提交
     *
     * @param object 事件
     * @return
     */
    public static boolean check(Object object) {
        return check(object, 1000);
    }

    /**
     * 判断是否重复提交
     *
     * @param object 事件
     * @param millis 重复事件间隔时间
     * @return
     */
    public static boolean check(Object object, int millis) {
        Long by = map.get(object.toString());
        if (by == null) {
            map.put(object.toString(), System.currentTimeMillis());
            return false;
        }
        boolean copy = false;
        // Example with the default 1000 ms: stored at 5000 and checked at 5800 gives 800 ≤ 1000, a
        // repeat with no restamp; checked at 6100 it is accepted and restamped.
        if (System.currentTimeMillis() - by <= millis) {
            copy = true;
        }
        if (!copy) {
            map.put(object.toString(), System.currentTimeMillis());
        }
        return copy;
    }

}
