// Stand-in for the product request callback of the partner game-centre SDK, which no registry
// serves.
package com.alnoVo.product;

public interface ProductCallback {
    void onResult(ProductResult result);
}
