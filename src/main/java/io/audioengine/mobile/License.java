/*
 * An immutable licence record read from JSON through Gson and passable between Android components
 * as a Parcelable. Each accessor maps to the JSON key held in the matching constant, and
 * typeAdapter hands Gson the AutoValue adapter that reads and writes those keys.
 */
package io.audioengine.mobile;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class License implements Parcelable {

  public static final String LICENSE_ID = "id";
  public static final String CONTENT_ID = "content_id";
  public static final String PRODUCT_ID = "product_id";
  public static final String BUSINESS_MODEL = "business_model";
  public static final String PURCHASE_DATE = "purchase_date";
  public static final String PROMOTION_CODE = "promotion_code";
  public static final String INVOICE_COST = "invoice_cost";
  public static final String PURCHASE_PRICE = "purchase_price";
  public static final String EXT_PURCHASE_ID = "ext_purchase_id";
  public static final String ACCOUNT_ID = "account_id";
  public static final String MODIFIED_DATE = "modified_date";

  @SerializedName(value = LICENSE_ID) public abstract String id();

  @SerializedName(value = CONTENT_ID) public abstract String contentId();

  @SerializedName(value = PRODUCT_ID) public abstract String productId();

  @SerializedName(value = BUSINESS_MODEL) public abstract String businessModel();

  @SerializedName(value = PURCHASE_DATE) @Nullable public abstract String purchaseDate();

  @SerializedName(value = PROMOTION_CODE) @Nullable public abstract String promotionCode();

  @SerializedName(value = INVOICE_COST) @Nullable public abstract Double invoiceCost();

  @SerializedName(value = PURCHASE_PRICE) @Nullable public abstract Double purchasePrice();

  @SerializedName(value = EXT_PURCHASE_ID) @Nullable public abstract String extPurchaseId();

  @SerializedName(value = ACCOUNT_ID) @Nullable public abstract String accountId();

  /**
   * Unlike the other properties, this one has no key constant.
   */
  @Nullable public abstract Double quantity();

  @SerializedName(value = MODIFIED_DATE) public abstract String modifiedDate();

  /**
   * Gson cannot construct the abstract class itself, so this adapter must be registered for
   * License to parse.
   */
  public static TypeAdapter<License> typeAdapter(Gson gson) {
    return new $AutoValue_License.GsonTypeAdapter(gson);
  }
}
