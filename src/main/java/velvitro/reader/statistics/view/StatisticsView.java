/*
 * Single callback that StatisticsViewFragment implements by forwarding to its pager adapter.
 */
package velvitro.reader.statistics.view;

public interface StatisticsView {

    void refreshStatisticsValuesView();

}
