package com.quametia.util;

/**
 *	Интерфейс для проверки пароля
 **/
public interface PasswordVerifier {
	/**
	 * verify
	 *
	 * @param password char[]
	 * @return boolean True - ok
	 */
	public boolean verify(char[] password);
}
