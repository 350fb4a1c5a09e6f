/*
 * Runs one check-for-update round for a list of config codes. It asks the server only when the
 * current host matches CloudConfigKeys.hostPattern. It skips codes that another round is already
 * checking and holds its own codes in configCodes until the fetch ends. The response is then
 * judged: an error code or an empty list ends in onRequestError, a product version below the
 * stored one reports unpublished items, and otherwise items with a positive version go to
 * removeConfigs and downloadConfigs. Any exception here is logged and reported, not thrown.
 */
package app.cloudconfig;

import android.content.Context;

import app.config.CloudConfigKeys;
import app.config2.CheckUpdateConfigItem;
import app.config2.CheckUpdateConfigResponse;
import app.config2.ConfigItem;
import app.config.base.ErrorReporter;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

public final class UpdateRequestTask<V> implements Callable {
    /**
     * Codes to check; null or empty entries are skipped by call.
     */
    public final List configs;
    public final Context context;
    public final ConfigUpdateManager manager;

    public UpdateRequestTask(ConfigUpdateManager manager, List list, Context context) {
        this.manager = manager;
        this.configs = list;
        this.context = context;
    }

    @Override
    // java.util.concurrent.Callable
    public Object call() {
        List<CheckUpdateConfigItem> itemList;
        String host = this.manager.netChecker.getHost();
        this.manager.log(android.support.v4.media.StringHelpers.concat("正在请求更新 方法：requestUpdateConfigs  请求Host ： ", host, "   "), this.manager.tag);
        CloudConfigKeys cloudConfigKeys = CloudConfigKeys.INSTANCE;
        // A host that does not match skips the whole round, and call still returns Unit.
        if (CloudConfigKeys.hostPattern.matches(host)) {
            Iterable list = this.configs;
            Collection configItemsList = new ArrayList();
            Iterator it2 = list.iterator();
            while (true) {
                boolean hasNext = it2.hasNext();
                boolean isEmpty = false;
                if (!hasNext) {
                    break;
                }
                String key = (String) it2.next();
                // Null and empty codes are dropped: for a, empty, null, b only a and b are
                // checked.
                if (key == null || key.length() == 0) {
                    isEmpty = true;
                }
                if (!isEmpty) {
                    configItemsList.add(key);
                }
            }
            ArrayList creator = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) configItemsList, 10));
            Iterator it3 = configItemsList.iterator();
            while (it3.hasNext()) {
                String configKey = (String) it3.next();
                // Each code is paired with the int that dirConfig stores for it.
                creator.add(new CheckUpdateConfigItem(configKey, Integer.valueOf(ConfigDataSource.getConfigInt(this.manager.dirConfig, configKey, 0, 2)), null, 4));
            }
            ConfigUpdateManager manager = this.manager;
            Context context = this.context;
            Objects.requireNonNull(manager);
            try {
                // Filtering and claiming run under one lock on configCodes, so two rounds cannot
                // both claim a code: if configCodes already holds b, the list a, b becomes just a.
                synchronized (manager.configCodes) {
                    itemList = new ArrayList();
                    Iterator it4 = creator.iterator();
                    while (it4.hasNext()) {
                        CheckUpdateConfigItem checkUpdateConfigItem = (CheckUpdateConfigItem) it4.next();
                        if (!manager.configCodes.contains(checkUpdateConfigItem.configCode)) {
                            itemList.add(checkUpdateConfigItem);
                        }
                    }
                    if (itemList.isEmpty()) {
                        // Every code is already in flight, so nothing is requested; this return
                        // comes before the inner try, so its finally block is not entered.
                        return Unit.INSTANCE;
                    }
                    CopyOnWriteArraySet copyOnWriteArraySet = manager.configCodes;
                    Collection collection = (Collection) itemList;
                    ArrayList creator2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(collection, 10));
                    Iterator it5 = itemList.iterator();
                    while (it5.hasNext()) {
                        String str2 = ((CheckUpdateConfigItem) it5.next()).configCode;
                        // Each claimed code is marked pending in the trace manager before the
                        // request goes out.
                        manager.stateListener.onConfigPending(String.valueOf(str2));
                        creator2.add(str2);
                    }
                    copyOnWriteArraySet.addAll(creator2);
                }
                manager.log("will checking " + itemList, "Request");
                CheckUpdateConfigResponse fetch;
                try {
                    // The request carries the host read again here and the stored ConditionsDimen
                    // value.
                    fetch = manager.fetcher.requestConfig(manager.netChecker.getHost(), itemList, manager.dirConfig.getPrefs().getInt("ConditionsDimen", 0));
                } finally {
                    // Codes are released as soon as fetch returns or throws, before the response is
                    // judged, so a failed fetch or a rejected response does not block later checks.
                    synchronized (manager.configCodes) {
                        CopyOnWriteArraySet copyOnWriteArraySet2 = manager.configCodes;
                        Collection collection2 = (Collection) itemList;
                        ArrayList creator3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(collection2, 10));
                        Iterator it6 = itemList.iterator();
                        while (it6.hasNext()) {
                            creator3.add(((CheckUpdateConfigItem) it6.next()).configCode);
                        }
                        copyOnWriteArraySet2.removeAll(creator3);
                    }
                }
                // Nothing below runs unless verifyResponse accepts the response for these items.
                if (manager.verifyResponse(itemList, fetch)) {
                    Integer num = fetch.errorCode;
                    // Only 200 counts as success; a null error code is treated as a failure.
                    if (num == null || num.intValue() != 200) {
                        manager.log("request failed, errorCode is " + fetch.errorCode + ". please check network , request params or server response", "Request");
                        manager.onRequestError(itemList);
                    } else {
                        Collection collection3 = fetch.itemList;
                        // The double negation reads as: the list is null or empty.
                        if (!(!(collection3 == null || collection3.isEmpty()))) {
                            manager.log("config update list is empty, need not to pull new configs", "Request");
                            manager.onRequestError(itemList);
                            Number number = fetch.productMaxVersion;
                            if (number != null) {
                                int intValue = number.intValue();
                                // Only a positive productMaxVersion is saved.
                                if (intValue > 0) {
                                    manager.dirConfig.saveProductVersion(intValue);
                                }
                            }
                        } else {
                            Integer num2 = fetch.productMaxVersion;
                            // With a stored ProductVersion of 5, a response maximum of 4 or null
                            // takes this branch, while 5 or more goes on to download.
                            if (!(num2 != null && num2.intValue() >= manager.dirConfig.getPrefs().getInt("ProductVersion", 0))) {
                                manager.log("unavailable checkUpdate Request, maxVersion is 0", "Request");
                                Iterable<ConfigItem> iterable = fetch.itemList;
                                Collection arrayList = new ArrayList();
                                for (ConfigItem configItem : iterable) {
                                    Integer num3 = configItem.version;
                                    // A null version counts as -1, so that item is reported as not
                                    // published; items with a positive version get nothing in this
                                    // branch.
                                    if ((num3 != null ? num3.intValue() : -1) <= 0) {
                                        arrayList.add(configItem);
                                    }
                                }
                                for (ConfigItem asset : (List<ConfigItem>) arrayList) {
                                    String str3 = asset.configCode;
                                    if (str3 == null) {
                                        str3 = "";
                                    }
                                    // A null code is reported as an empty string.
                                    manager.onConfigNotPublished(str3, asset.configType);
                                }
                            } else {
                                Iterable<ConfigItem> iterable2 = fetch.itemList;
                                Collection arrayList2 = new ArrayList();
                                for (ConfigItem configItem2 : iterable2) {
                                    Integer num4 = configItem2.version;
                                    // Only items with a version above 0 are downloaded, and the
                                    // full list goes to removeConfigs alongside them.
                                    if ((num4 != null ? num4.intValue() : -1) > 0) {
                                        arrayList2.add(configItem2);
                                    }
                                }
                                manager.removeConfigs(fetch.itemList, (List) arrayList2);
                                // UpdateStateCallback receives the response, the manager, the
                                // checked items and context, and is passed to downloadConfigs as
                                // the completion.
                                manager.downloadConfigs(context, (List) arrayList2, new UpdateStateCallback(fetch, manager, itemList, context));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Covers everything after the host check, including the claim block and a failed
                // fetch, whose codes the finally block has already released.
                manager.log("checkUpdateRequest failed, reason is " + e, "Request");
                ErrorReporter reporter = manager.reporter;
                String message = e.getMessage();
                if (message == null) {
                    message = "";
                }
                // A null message is reported as an empty string.
                reporter.reportError(message, e);
            }
        }
        return Unit.INSTANCE;
    }
}
