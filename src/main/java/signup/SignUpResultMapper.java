package signup;

import register.RegisterResultMapper;

/** The answer to sign-up, read as register-account's: it completes once the new account is signed in. */
public final class SignUpResultMapper extends RegisterResultMapper {
    public static final SignUpResultMapper INSTANCE = new SignUpResultMapper();
}
