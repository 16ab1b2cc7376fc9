/*
 * Builds one arithmetic exercise at a time in a shared singleton, returning it as text such as "7
 * - 3 =" and keeping the answer for getResult, which returns 0 until buildProblem has run.
 * buildProblem draws operands through adjustOperand, which applies sign rules for the operation
 * stored by the previous call, and then computes the result.
 */
package unnamed;

public final class MathProblem {

    //------------------------------------------------------------------------------------------------------------------

    private static final int OP_ADD = 0;
    private static final int OP_SUB = 1;
    private static final int OP_MUL = 2;
    private static final int OP_DIV = 3;

    private static MathProblem instance;

    private int firstOperand;
    private int secondOperand;
    private int result;
    private int operation;
    private String operatorSymbol;

    //------------------------------------------------------------------------------------------------------------------

    public static MathProblem getInstance() {
        if (instance == null) {
            instance = new MathProblem();
        }
        return instance;
    }

    //------------------------------------------------------------------------------------------------------------------

    public final String buildProblem(int level, int maxOperands, int operator) {
        // Multiplication and division use FruitMathGame.level + 1 as the second operand; otherwise
        // both operands come from randomInt in [1, maxOperands), so maxOperands must be at least 2
        // or randomInt divides by zero.
        if (operator == OP_DIV || operator == OP_MUL) {
            secondOperand = FruitMathGame.level + 1;
        } else {
            secondOperand = adjustOperand(1, maxOperands);
        }
        firstOperand = adjustOperand(1, maxOperands);
        if (operator == OP_DIV && secondOperand == 0) {
            secondOperand = 1;
        }
        // Keeps subtraction answers non-negative: drawn operands 3 and 7 become "7 - 3 =" with
        // result 4.
        if (operator == OP_SUB && firstOperand < secondOperand) {
            int swap = firstOperand;
            firstOperand = secondOperand;
            secondOperand = swap;
        }

        // Clears any negative sign, such as one from FruitMathGame.level + 1, before the result is
        // computed.
        firstOperand = Math.abs(firstOperand);
        secondOperand = Math.abs(secondOperand);
        operation = operator;
        // An operator outside 0..3 keeps result and operatorSymbol from the previous call, with a
        // null symbol on the first call.
        switch (operator) {
            case OP_ADD:
                operatorSymbol = "+";
                result = firstOperand + secondOperand;
                break;
            case OP_SUB:
                operatorSymbol = "-";
                result = firstOperand - secondOperand;
                break;
            case OP_MUL:
                operatorSymbol = "x";
                result = firstOperand * secondOperand;
                break;
            // Built backward so the answer is whole: drawn operands 4 and 3 give the text "12 / 3
            // =" with result 4.
            case OP_DIV:
                operatorSymbol = "/";
                result = firstOperand;
                firstOperand = firstOperand * secondOperand;
                break;
        }
        StringBuffer problem = new StringBuffer().append(firstOperand).append(" ").append(operatorSymbol)
                .append(" ").append(secondOperand).append(" =");
        return problem.toString();
    }

    //------------------------------------------------------------------------------------------------------------------

    public final int getResult() {
        return result;
    }

    //------------------------------------------------------------------------------------------------------------------

    public final int adjustOperand(int min, int max) {
        int value = TextUtils.randomInt(min, max);

        // operation still holds the previous call's operator (OP_ADD at first), because
        // buildProblem stores the new one only after drawing; with both bounds non-negative the
        // value is non-negative.
        switch (operation) {
            case OP_ADD:
                if (min < 0 && (max < 0 || min > max)) {
                    return value;
                } else if (max >= 0) {
                    return Math.abs(value);
                }
                // otherwise handled like a subtraction
            case OP_SUB:
                if ((min < 0 && (max > 0 || min > max)) || ((max * min) > 0 && min < max)) {
                    return value;
                } else {
                    return Math.abs(value);
                }
            case OP_DIV:
            case OP_MUL:
                if (min * max < 0) {
                    return Math.abs(value);
                }
                break;
        }
        return value;
    }
}
