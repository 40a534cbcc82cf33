package purchases;

/**
 * The credit card update request's source; ContactPresenter's kind 11 turns its reply (a DqResponse)
 * into an api.CreditResult.AccountData.
 */
public final class CreditInfoApi {
}
