/*
 * Builds one question per operator with the MathProblem singleton, splits the text back into its
 * parts and checks the stored result against the two operands. It sets the shared static
 * FruitMathGame.level first, because the x and / cases expect the second operand to be level + 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathProblemTest {

    @Test
    public void eachOperatorBuildsAQuestionWithItsAnswer() {
        String[] symbols = {"+", "-", "x", "/"};
        // With level 3 the expected table is 4. Being static, the value stays set for any later
        // test in the same run.
        FruitMathGame.level = 3;
        for (int op = 0; op < symbols.length; op++) {
            for (int i = 0; i < 50; i++) {
                // The question must split on spaces into operand, symbol, operand and "=". op
                // indexes symbols, so 0 to 3 must map to +, -, x and / in that order.
                String[] question = MathProblem.getInstance().buildProblem(1, 12, op).split(" ");
                int a = Integer.parseInt(question[0]);
                int b = Integer.parseInt(question[2]);
                // getResult is read after buildProblem, so it must report the problem just built.
                int result = MathProblem.getInstance().getResult();
                assertEquals(symbols[op], question[1]);
                assertEquals("=", question[3]);
                switch (op) {
                    case 0:
                        assertEquals(a + b, result);
                        break;
                    case 1:
                        assertEquals(a - b, result);
                        // For example, a question 7 - 9 would fail here even though its result
                        // matches.
                        assertTrue("never below zero", result >= 0);
                        break;
                    case 2:
                        assertEquals("times table of level + 1", 4, b);
                        assertEquals(a * b, result);
                        break;
                    default:
                        assertEquals("times table of level + 1", 4, b);
                        // Division is checked by multiplying back. 12 / 4 = 3 passes because 3 * 4
                        // = 12, while 13 / 4 with a truncated 3 would fail.
                        assertEquals("a whole division", a, result * b);
                }
            }
        }
    }
}
