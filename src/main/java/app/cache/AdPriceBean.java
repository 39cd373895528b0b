/*
 * Price record for a tiered ad cache; sortByPrice orders a list of them in place, highest price
 * first, and logs the result.
 */
package app.cache;

import app.util.AmJyLog;

import java.util.List;

public final class AdPriceBean {

    public int price;
    public int low;
    public int count;
    public String id;
    public String tag;
    public String label;

    public AdPriceBean() {
    }

    /**
     * Bubble sort that swaps only when the later price is strictly higher, so equal prices keep
     * their order; e.g. prices 3, 7, 5 become 7, 5, 3. An empty list is left as is.
     */
    public static void sortByPrice(List<AdPriceBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            for (int j = 0; j < beans.size() - i - 1; j++) {
                if (beans.get(j + 1).price > beans.get(j).price) {
                    AdPriceBean temp = beans.get(j + 1);
                    beans.set(j + 1, beans.get(j));
                    beans.set(j, temp);
                }
            }
        }
        AmJyLog.log("===分层缓存===", "价格排序：" + beans);
    }

    @Override
    public String toString() {
        return "AdPriceBean{" +
                "id='" + id + '\'' +
                ", price=" + price +
                ", low=" + low +
                ", count=" + count +
                '}';
    }
}
