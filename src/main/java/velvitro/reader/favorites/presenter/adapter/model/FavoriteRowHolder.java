/*
 * Contract for the setters an adapter uses to fill one favorite row: text, date, cover, format
 * icon, and one of five availability states applied after setIsAvailable.
 */
package velvitro.reader.favorites.presenter.adapter.model;

public interface FavoriteRowHolder {

	void setTitle(String title);
	void setAuthor(String author);
	void setDate(long date);

	void setThumbnail(String bookInfo);
	void setFormatIcon(int icon);
	void setIsAvailable(boolean isAvailable);
	void setIsAvailableForCheckout();
	void setIsAvailableInLoan();
	void setIsAvailableForHold();
	void setIsAvailableInHold();
	void setIsAvailableForOnline();

}
