package hkrt.icardpay.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardIdCheckTest {

	@Test
	public void acceptsAnIdWhoseCheckCharacterMatches() {
		// A lower-case x as the check character is accepted.
		assertTrue(CardIdCheck.isCardIdRight("11010519491231002x"));
	}

	@Test
	public void rejectsAnIdWithAWrongCheckCharacter() {
		// The digits are the same as above except the check character.
		assertFalse(CardIdCheck.isCardIdRight("110105194912310021"));
	}

	@Test
	public void rejectsAnIdWithAnImpossibleBirthDate() {
		// 1949-02-30, with a matching check character
		assertFalse(CardIdCheck.isCardIdRight("110105194902300020"));
	}
}
