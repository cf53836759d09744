/*
 * Declares an interface with no methods or constants of its own.
 */
package velvitro.reader.statistics.presenter;

public interface StatisticsPresenter {

}
