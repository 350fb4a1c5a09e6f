/*
 * Splits a string at every comma into a copy-on-write list; empty pieces are kept, so "a,,b" gives
 * three items and "" gives one.
 */
package app.util.list;

import kotlin.text.StringsKt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 逗号分隔字符串转列表数据类型
 */
public class CommaSeparatedList {

    public List<String> items;

    public CommaSeparatedList(String string) {
        /**
         * 用于集合线程安全操作
         */
        this.items = new CopyOnWriteArrayList<>();
        this.items.clear();
        this.items.addAll(StringsKt.split(string, new String[]{","}, false, 0));
    }
}
