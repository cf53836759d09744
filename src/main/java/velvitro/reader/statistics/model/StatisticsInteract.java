/*
 * Defines the callback for the total-statistics request, which receives either an error message or
 * the fetched totals.
 */
package velvitro.reader.statistics.model;

import velvitro.reader.statistics.model.dao.StatisticsTotalReader;

public interface StatisticsInteract {

    interface OnStatisticsListener {
        void onError(String error);

        void onSuccess(StatisticsTotalReader totalStatisticsReader);
    }
}
