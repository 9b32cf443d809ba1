// Stand-in for the product request result of the partner game-centre SDK, which no registry serves.
package com.alnoVo.product;

public class ProductResult {

    ProductResult() {
    }
}
