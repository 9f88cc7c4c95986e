// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): makes a new holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T extends Holder> {
    T createHolder();
}
