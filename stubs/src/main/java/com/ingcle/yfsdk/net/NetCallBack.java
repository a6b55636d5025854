/* Stand-in for the host framework's request callback (com.ingcle.yfsdk.net): a NetModel reports its
 * request's success (S) or failure (F) through it. */
package com.ingcle.yfsdk.net;

public interface NetCallBack<S, F> {

    void onInitSuccess(S result);

    void onInitFail(F data);
}
