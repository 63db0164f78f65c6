/*
 * Handles a coupon exchange reply from the server and applies it to the local proposal row. The
 * JSON object is parsed with Gson into CouponStatus2. Its fields are copied into a domain Coupon,
 * and the text status is turned into a CouponStatus constant. The mapper then updates the matching
 * ProposalEntity, lowering the remaining coupon count and sometimes setting a usage date. It
 * returns a one-item Observable of the coupon. The database write happens inside apply, before
 * anything is emitted.
 */
package com.zenrezo.core.data.datasource.proposal;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrezo.core.data.db.model.ProposalEntity_Table;
import com.zenrezo.core.data.db.model.ProposalEntity;
import com.zenrezo.core.data.rest.entity.CouponStatus2;
import com.zenrezo.core.data.rest.entity.mapper.UtcDateFormatHolder;
import com.zenrezo.core.domain.model.Coupon;
import com.zenrezo.core.domain.model.CouponStatus;
import com.raizlabs.android.dbflow.sql.language.Operator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class CouponExchangeMapper implements Function<JsonObject, Observable<Coupon>> {

  public final ProposalRemoteDependencies dependencies;
  public final long proposalId;

  public CouponExchangeMapper(
      ProposalRemoteDependencies dependencies,
      long proposalId
  ) {
    this.dependencies = dependencies;
    this.proposalId = proposalId;
  }

  @Override
  public Observable<Coupon> apply(JsonObject jsonObject) throws Exception {
    // The JsonObject is turned back into a string so that Gson can fill the typed CouponStatus2
    // fields.
    CouponStatus2 couponResponse = new Gson().fromJson(jsonObject.toString(), CouponStatus2.class);
    Coupon coupon = new Coupon();
    CouponStatus status;
    // A null status from the server makes this switch throw a NullPointerException. An unknown
    // string falls to the default case.
    switch (couponResponse.status) {
      case "ok":
        status = CouponStatus.OK;
        break;
      case "already_exchanged":
        status = CouponStatus.ALREADY_EXCHANGED;
        break;
      case "exhausted":
        status = CouponStatus.EXHAUSTED;
        break;
      case "invalid_pin":
        status = CouponStatus.INVALID_PIN;
        break;
      case "active":
        status = CouponStatus.ACTIVE;
        break;
      case "expired":
        status = CouponStatus.EXPIRED;
        break;
      case "scheduled":
        status = CouponStatus.SCHEDULED;
        break;
      default:
        // A null status later selects the "-1" branch in triggerCouponUsageUpdate, so no usage
        // date is written.
        status = null;
        break;
    }
    coupon.status = status;
    // The reply's exchangeDate is parsed as a UTC date. If parsing fails, the stack trace is
    // printed and expirationDate stays unset, which is not treated as an error.
    String expirationDate = couponResponse.exchangeDate;
    if (expirationDate != null) {
      try {
        coupon.expirationDate = UtcDateFormatHolder.dateFormat.parse(expirationDate);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    coupon.extra = couponResponse.extra;
    coupon.detail = couponResponse.detail;
    coupon.quantity = couponResponse.quantity;
    // This runs synchronously on the thread that calls apply, so the row is already updated before
    // the coupon is emitted.
    triggerCouponUsageUpdate(proposalId, coupon);
    return Observable.just(coupon);
  }

  /**
   * Writes one update to the proposal row with the given id. Remaining coupons always drops by
   * coupon.quantity, and usageDate is set only when a date was chosen below.
   */
  private void triggerCouponUsageUpdate(long proposalId, Coupon coupon) {
    // Only the statuses with ordinal 0 and 3 record a usage date.
    Date newExpirationDate;
    // The conditional avoids calling ordinal() on a null status and maps that case to -1, which
    // lands on default.
    switch (coupon.status == null ? -1 : coupon.status.ordinal()) {
      case 0:
        newExpirationDate = new Date(System.currentTimeMillis());
        break;
      case 3:
        newExpirationDate = coupon.expirationDate;
        break;
      default:
        newExpirationDate = null;
        break;
    }

    // A row with this id is required, because the next lines read proposal.remainingCoupons
    // without checking for null.
    ProposalEntity proposal = SQLite.select().from(ProposalEntity.class)
        .where(ProposalEntity_Table.id.eq(Long.valueOf(proposalId)))
        .querySingle();
    ArrayList<Operator> operators = new ArrayList<>();
    // For example, 5 remaining coupons with a quantity of 2 stores 3. Nothing stops the result
    // from going below zero.
    long remainingCoupons = proposal.remainingCoupons - coupon.quantity;
    operators.add(Operator.op(ProposalEntity_Table.remainingCoupons.getNameAlias()).eq(Long.valueOf(remainingCoupons)));
    // When no date was chosen, the update leaves the existing usageDate column unchanged instead
    // of clearing it.
    if (newExpirationDate != null) {
      operators.add(Operator.op(ProposalEntity_Table.usageDate.getNameAlias()).eq(newExpirationDate));
    }
    SQLite.update(ProposalEntity.class)
        .set(operators.toArray(new Operator[operators.size()]))
        .where(ProposalEntity_Table.id.eq(Long.valueOf(proposalId)))
        .execute();
  }
}
