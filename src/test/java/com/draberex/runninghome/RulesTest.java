/*
 * Unit checks, with no Android or server involved, of the phone-number rule and of the MD5 name
 * that chat logins use.
 */
package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.utils.DialogUtils;

import org.junit.Test;

/** Rules that register, password reset and chat login rest on. */
public class RulesTest {
	@Test
	public void phoneCheckTakesElevenDigitMobileNumbersOnly() {
		assertTrue(DialogUtils.isValidPhone("13812345678"));
		assertTrue(DialogUtils.isValidPhone("19912345678"));
		// Rejected: a wrong second digit, ten or twelve digits, a letter, a leading space, empty
		// and null.
		for (String bad : new String[] { "12812345678", "1381234567", "138123456789", "1381234567a",
				" 13812345678", "", null })
			assertFalse(bad, DialogUtils.isValidPhone(bad));
	}

	@Test
	public void chatLoginNameIsMd5HexOfNumberAndKey() {
		assertEquals("2c7f28786e0955bcab0e8815f543aa4d", EncryptUtils.encrypt("13800000000", "running", "md5"));
		assertEquals("e4fbd410d6dbcf52ea1131e918d7f71d", EncryptUtils.encrypt("密码", "running", "md5"));
	}
}
