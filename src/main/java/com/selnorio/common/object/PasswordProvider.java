package com.selnorio.common.object;

import java.io.Serializable;
import java.net.Authenticator;

/**
 * Supplies the passwords a document or its URL needs; installed as the URL authenticator.
 */
public abstract class PasswordProvider extends Authenticator implements Serializable {
}
