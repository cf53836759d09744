package velvitro.reader.statistics.model.network.request;

import velvitro.reader.statistics.model.dao.StatisticsEventReader;

/**
 * A stored event sent whole, with its own dates (an event kept offline, or one being closed).
 */
public class StatisticsEventOfflineReaderRequest extends StatisticsEventReaderRequest {

    public StatisticsEventOfflineReaderRequest(final StatisticsEventReader statisticsEventReader) {
        setId(statisticsEventReader.getId());
        setCheckoutId(statisticsEventReader.getCheckoutId());
        setRecordId(statisticsEventReader.getRecordId());
        setPages(statisticsEventReader.getPages());
        setReadingPercentage(statisticsEventReader.getReadingPercentage());
        dateOpen = statisticsEventReader.getDateOpen();
        dateClose = statisticsEventReader.getDateClose();
    }
}
