package com.ebay.kr.auction.used.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ebay.kr.auction.used.model.LinkInfo;
import com.ebay.kr.base.network.ApiListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AUApiClientTest {

    @Test
    public void succeedsOnlyWithResultCodeZeroAndData() {
        List<String> failures = new ArrayList<>();
        AUApiClient client = new AUApiClient();
        client.setOnApiResultListener(LinkInfo.class, new ApiListener<LinkInfo>() {
            @Override
            public void onFailure(int errorCode, String message) {
                failures.add(errorCode + ":" + message);
            }

            @Override
            public void onSuccess(LinkInfo result) {
            }
        });

        LinkInfo info = (LinkInfo) client.parseResult("{\"ResultCode\":0,\"Message\":\"\",\"Data\":{\"title\":\"t\",\"url\":\"u\"}}");
        assertEquals("u", info.url);
        // Data the type cannot take gives a fresh instance
        assertNull(((LinkInfo) client.parseResult("{\"ResultCode\":0,\"Data\":[1,2]}")).url);

        assertNull(client.parseResult("{\"ResultCode\":0,\"Message\":\"\",\"Data\":null}"));
        assertNull(client.parseResult("{\"ResultCode\":3,\"Message\":\"점검 중\",\"Data\":{}}"));
        assertNull(client.parseResult("<html>"));
        assertEquals(Arrays.asList("0:", "3:점검 중", "-1:"), failures);
    }
}
