package io.piano.android.id.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

public class TokenDataJsonAdapterTest {

    private final TokenDataJsonAdapter adapter = new TokenDataJsonAdapter(new Moshi.Builder().build());

    /** Sign-in: the token's payload gives its issuer and expiry; unknown keys are skipped. */
    @Test
    public void readsIssuerAndExpiryOfSignInToken() throws Exception {
        TokenData data = adapter.fromJson("{\"sub\":\"u1\",\"iss\":\"https://id.example\",\"exp\":1893456000}");

        assertEquals("https://id.example", data.getIss());
        assertEquals(1893456000L, data.getExp());
        assertEquals("{\"iss\":\"https://id.example\",\"exp\":1893456000}", adapter.toJson(data));
    }

    @Test
    public void refusesTokenWithoutExpiryOrWithNullIssuer() {
        assertThrows(JsonDataException.class, () -> adapter.fromJson("{\"iss\":\"https://id.example\"}"));
        assertThrows(JsonDataException.class, () -> adapter.fromJson("{\"iss\":null,\"exp\":1}"));
    }
}
