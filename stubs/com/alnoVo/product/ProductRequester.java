// Stand-in for the product requester of the partner game-centre SDK, which no registry serves. There
// is no partner service behind it: the request goes nowhere and the callback hears an empty result.
package com.alnoVo.product;

public class ProductRequester {

    public void send(ProductRequestParams params, ProductCallback callback) {
        if (callback != null) {
            callback.onResult(new ProductResult());
        }
    }
}
