/*
 * Evaluates the built-in operators of a small script language. Each instance is built for one
 * kind: the constructor adds that kind's operator names to a, and call sends a name to the handler
 * for the instance's kind. Every handler maps the name string to a d_2 constant through e1_2.l,
 * evaluates its argument expressions through the shared Evaluator, and returns a new ScriptValue.
 * Control flow moves as ControlFlowValue results labelled "return" or "break" and as ScriptValue
 * constants, which IF and SWITCH pass back to their callers instead of throwing. Variables,
 * constants and functions live in the Evaluator, so STORAGE operators and DEFINE_FUNCTION change
 * state that later calls see.
 */
package app.measurement;

import androidx.appcompat.widget.m_2;
import com.google.android.gms.internal.measurement.c_2;
import com.google.android.gms.internal.measurement.d_2;
import com.google.android.gms.internal.measurement.e1_2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import script.Evaluator;

/**
 * Function class to represent logical, arithmetic, bitwise, control flow and storage operator
 * functions of the script language.
 */
public final class OperatorFunction extends NativeFunction {

  /**
   * Selects the handler that call uses. It is set once in the constructor from the constants
   * below, which run from 0 to 4.
   */
  public final int kind;

  // Kinds
  private static final int MISC = 3;
  /**
   * Each value picks both the names registered in the constructor and the do method used by call;
   * MISC holds the arithmetic operators and MATH holds the bitwise ones.
   */
  private static final int OTHER = 1;
  private static final int LOGICAL = 2;
  private static final int MATH = 0;
  private static final int STORAGE = 4;

  /**
   * Initialize the permitted name set and kind parameter for this variant of the operator function.
   *
   * @param kind type of operator function represented by this variant.
   */
  public OperatorFunction(int kind) {
    this.kind = kind;
    // The names added depend on kind; an unknown kind falls into the same branch as MATH and gets
    // the bitwise names.
    switch (kind) {
      // MISC, value 3, registers the arithmetic and increment/decrement operators that doMisc
      // handles.
      case MISC:
        a.add(d_2.ADD);
        a.add(d_2.DIVIDE);
        a.add(d_2.MODULUS);
        a.add(d_2.MULTIPLY);
        a.add(d_2.NEGATE);
        a.add(d_2.POST_DECREMENT);
        a.add(d_2.POST_INCREMENT);
        a.add(d_2.PRE_DECREMENT);
        a.add(d_2.PRE_INCREMENT);
        a.add(d_2.SUBTRACT);
        break;

      // OTHER registers the call, block, branching and function operators that doOther handles.
      case OTHER:
        a.add(d_2.APPLY);
        a.add(d_2.BLOCK);
        a.add(d_2.BREAK);
        a.add(d_2.CASE);
        a.add(d_2.DEFAULT);
        a.add(d_2.CONTINUE);
        a.add(d_2.DEFINE_FUNCTION);
        a.add(d_2.FN);
        a.add(d_2.IF);
        a.add(d_2.QUOTE);
        a.add(d_2.RETURN);
        a.add(d_2.SWITCH);
        a.add(d_2.TERNARY);
        break;

      case LOGICAL:
        a.add(d_2.AND);
        a.add(d_2.NOT);
        a.add(d_2.OR);
        break;

      case MATH:
      default:
        a.add(d_2.BITWISE_AND);
        a.add(d_2.BITWISE_LEFT_SHIFT);
        a.add(d_2.BITWISE_NOT);
        a.add(d_2.BITWISE_OR);
        a.add(d_2.BITWISE_RIGHT_SHIFT);
        a.add(d_2.BITWISE_UNSIGNED_RIGHT_SHIFT);
        a.add(d_2.BITWISE_XOR);
        break;

      // This branch is reached only for the value 4, because the MATH/default branch ends with
      // break.
      case STORAGE:
        a.add(d_2.ASSIGN);
        a.add(d_2.CONST);
        a.add(d_2.CREATE_ARRAY);
        a.add(d_2.CREATE_OBJECT);
        a.add(d_2.EXPRESSION_LIST);
        a.add(d_2.GET);
        a.add(d_2.GET_INDEX);
        a.add(d_2.GET_PROPERTY);
        a.add(d_2.NULL);
        a.add(d_2.SET_PROPERTY);
        a.add(d_2.TYPEOF);
        a.add(d_2.UNDEFINED);
        a.add(d_2.VAR);
        break;
    }
  }

  @Override
  public final ScriptValue call(String functionName, Evaluator evaluator, List args) {
    // Dispatch follows the constructor's kinds, so a name that has no case in the chosen handler
    // ends up in that handler's fail path.
    switch (kind) {

      case LOGICAL:
        return doLogical(functionName, evaluator, args);

      case MATH:
        return doMath(functionName, evaluator, args);

      case STORAGE:
        return doStorage(functionName, evaluator, args);

      case OTHER:
        return doOther(functionName, evaluator, args);

      case MISC:
        return doMisc(functionName, evaluator, args);

      // A kind outside 0 to 4 is sent to doStorage.
      default:
        return doStorage(functionName, evaluator, args);
    }
  }

  /** Create a new function from the provided args and evaluator's scope. */
  public static ScriptValue createFunction(Evaluator evaluator, List args) {
    // Argument 0 evaluates to the function's name through getString, and argument 1 must evaluate
    // to a c_2 of parameter names. Every argument from index 2 on is kept unevaluated as the body:
    // with five args the body is the subList view of indexes 2 to 4, and with exactly two it is a
    // new empty list.
    e1_2.u(d_2.FN.name(), 2, args);
    ScriptValue value = evaluator.evaluate((ScriptValue) args.get(0));
    ScriptValue rawArgs = evaluator.evaluate((ScriptValue) args.get(1));
    if (!(rawArgs instanceof c_2)) {
      throw new IllegalArgumentException(
          String.format(
              "FN requires an ArrayValue of parameter names found %s",
              rawArgs.getClass().getCanonicalName()));
    }
    List fnArgNames = ((c_2) rawArgs).u();
    List statements =
        (args.size() > 2) ? args.subList(2, args.size()) : new ArrayList<ScriptValue>();
    return new FunctionValue(value.getString(), fnArgNames, statements, evaluator);
  }

  private ScriptValue doLogical(String functionName, Evaluator evaluator, List args) {
    // AND and OR short-circuit and return an operand value itself rather than a BooleanValue.
    d_2 name = e1_2.l(functionName);
    switch (name) {
      case AND:
        ScriptValue first =
            evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0));
        // If the first operand is falsy, AND returns it unchanged and never evaluates args.get(1);
        // otherwise the result is whatever the second operand evaluates to.
        return first.isTruthy() ? evaluator.evaluate((ScriptValue) args.get(1)) : first;

      case NOT:
        boolean value =
            !evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 1, args, 0)).isTruthy();
        // NOT is the only logical operator here that produces a BooleanValue, and it inverts
        // isTruthy.
        return new BooleanValue(value);

      case OR:
        first = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0));
        // OR returns a truthy first operand as is, so the right side is evaluated only when the
        // left is falsy.
        return first.isTruthy() ? first : evaluator.evaluate((ScriptValue) args.get(1));

      default:
        fail(functionName);
    }

    // Reached only after fail, for a name that has no case here.
    return ScriptValue.UNDEFINED;
  }

  private ScriptValue doMath(String functionName, Evaluator evaluator, List args) {
    // Operands are read with getNumber, turned into integers by e1_2.d or e1_2.i for the bit
    // operation, and the result is widened back to a Double inside a NumberValue.
    d_2 name = e1_2.l(functionName);
    switch (name) {
      case BITWISE_AND:
        long longValue =
            e1_2.d(
                evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0)).getNumber());
        long longValue2 = e1_2.d(evaluator.evaluate((ScriptValue) args.get(1)).getNumber());
        return new NumberValue(Double.valueOf((longValue & longValue2)));

      case BITWISE_LEFT_SHIFT:
        // Only the low five bits of the shift count are used, so a count of 33 shifts by 33 & 0x1F
        // = 1 and a count of 32 shifts by 0.
        return new NumberValue(
            Double.valueOf(
                (double)
                    (e1_2.d(
                            evaluator
                                .evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0))
                                .getNumber())
                        << (int)
                            (e1_2.i(evaluator.evaluate((ScriptValue) args.get(1)).getNumber())
                                & 0x1F))));

      case BITWISE_NOT:
        // BITWISE_NOT reads a single operand and flips every bit of its long form, so 5 becomes
        // -6.
        longValue = ~ e1_2.d(evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 1, args, 0)).getNumber());
        return new NumberValue(Double.valueOf(longValue));

      case BITWISE_OR:
        longValue =
            e1_2.d(
                evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0)).getNumber());
        longValue2 = e1_2.d(evaluator.evaluate((ScriptValue) args.get(1)).getNumber());
        return new NumberValue(Double.valueOf((longValue | longValue2)));

      case BITWISE_RIGHT_SHIFT:
        longValue =
            e1_2.d(
                evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0)).getNumber());
        // The count is masked to 0..31 as for the left shift, and >> copies the sign bit, so -8 >>
        // 1 gives -4.
        int intValue =
            (int)
                (e1_2.i(evaluator.evaluate((ScriptValue) args.get(1)).getNumber())
                    & 0x1F);
        return new NumberValue(Double.valueOf((longValue >> intValue)));

      case BITWISE_UNSIGNED_RIGHT_SHIFT:
        // Both operands go through e1_2.i here, and >>> fills from the left with zeros instead of
        // copying the sign bit.
        return new NumberValue(
            Double.valueOf(
                (double)
                    (e1_2.i(
                            evaluator
                                .evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0))
                                .getNumber())
                        >>> (int)
                            (e1_2.i(evaluator.evaluate((ScriptValue) args.get(1)).getNumber())
                                & 0x1F))));

      case BITWISE_XOR:
        longValue =
            e1_2.d(
                evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0)).getNumber());
        longValue2 = e1_2.d(evaluator.evaluate((ScriptValue) args.get(1)).getNumber());
        return new NumberValue(Double.valueOf((longValue ^ longValue2)));

      default:
        break;
    }

    // Names with no case above end here after fail and return UNDEFINED.
    fail(functionName);
    return ScriptValue.UNDEFINED;
  }

  private ScriptValue doMisc(String functionName, Evaluator evaluator, List args) {
    // Operands are evaluated left to right and handled as getNumber doubles, so Java double rules
    // apply: dividing by zero gives Infinity or NaN, and % by zero gives NaN, with no exception
    // thrown.
    d_2 name = e1_2.l(functionName);

    switch (name) {
      case ADD:
        ScriptValue first = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0));
        ScriptValue second = evaluator.evaluate((ScriptValue) args.get(1));
        // Any ObjectValue or StringValue operand turns ADD into concatenation of both getString
        // forms, so a NumberValue 1 plus a StringValue "2" gives a StringValue of 1's string form
        // followed by "2".
        if (first instanceof ObjectValue
            || first instanceof StringValue
            || second instanceof ObjectValue
            || second instanceof StringValue) {
          return new StringValue(
              String.valueOf(first.getString()).concat(String.valueOf(second.getString())));
        }

        // Only when neither operand is an object or a string are the two numbers added, so 1 + 2
        // gives 3.0.
        return new NumberValue(
            Double.valueOf(
                Double.valueOf(first.getNumber()).doubleValue()
                    + Double.valueOf(second.getNumber()).doubleValue()));

      case DIVIDE:
        return new NumberValue(
            Double.valueOf(
                evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0)).getNumber()
                    / evaluator.evaluate((ScriptValue) args.get(1)).getNumber()));

      case MODULUS:
        return new NumberValue(
            Double.valueOf(
                evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0)).getNumber()
                    % evaluator.evaluate((ScriptValue) args.get(1)).getNumber()));

      case MULTIPLY:
        return new NumberValue(
            Double.valueOf(
                evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0)).getNumber()
                    * evaluator.evaluate((ScriptValue) args.get(1)).getNumber()));

      case NEGATE:
        // NEGATE reads the single operand at index 0 and flips its sign.
        return new NumberValue(
            Double.valueOf(-evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 1, args, 0)).getNumber()));

      case POST_DECREMENT:
      case POST_INCREMENT:
        // Evaluates the operand, then the update expression, and yields the operand's value.
        e1_2.s(functionName, 2, args);
        ScriptValue value = evaluator.evaluate((ScriptValue) args.get(0));
        evaluator.evaluate((ScriptValue) args.get(1));
        return value;

      case PRE_DECREMENT:
      case PRE_INCREMENT:
        // The pre forms return the value of their single argument and do no other work here.
        e1_2.s(functionName, 1, args);
        return evaluator.evaluate((ScriptValue) args.get(0));

      case SUBTRACT:
        first = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0));
        // Computed as the negated subtrahend plus the minuend.
        double negated = -evaluator.evaluate((ScriptValue) args.get(1)).getNumber();
        // For 5 - 3, negated is -3 and -3 + 5 gives 2.0; the minuend is still evaluated before the
        // subtrahend.
        return new NumberValue(Double.valueOf(negated + first.getNumber()));

      default:
        break;
    }

    fail(functionName);
    return ScriptValue.UNDEFINED;
  }

  private ScriptValue doOther(String functionName, Evaluator evaluator, List args) {
    // Control signals from these operators come back as ScriptValue constants or ControlFlowValue
    // results for the enclosing code to act on.
    d_2 name = e1_2.l(functionName);
    switch (name) {
      case APPLY:
        // APPLY takes three arguments: the target value, the name to invoke on it, and a c_2 of
        // call arguments. The c_2 check runs before the empty-name check.
        ScriptValue name2 =
            evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 3, args, 0));
        String result = evaluator.evaluate((ScriptValue) args.get(1)).getString();
        ScriptValue params = evaluator.evaluate((ScriptValue) args.get(2));
        if (!(params instanceof c_2)) {
          throw new IllegalArgumentException(
              String.format(
                  "Function arguments for Apply are not a list found %s",
                  params.getClass().getCanonicalName()));
        }
        if (result.isEmpty()) {
          throw new IllegalArgumentException("Function name for apply is undefined");
        }
        // The call goes through the target's invoke, passing the name and the list from the c_2's
        // u().
        return name2.invoke(result, evaluator, ((c_2) params).u());

      case BLOCK:
        // The raw, unevaluated args are wrapped in a c_2 and run by the current scope's
        // executeBlock.
        return evaluator.getScope().executeBlock(new c_2(args));

      case BREAK:
        e1_2.s(d_2.BREAK.name(), 0, args);
        // BREAK yields the shared BREAK_SWITCH constant for the enclosing code to act on.
        return ScriptValue.BREAK_SWITCH;

      case CASE:
      case DEFAULT:
        // CASE and DEFAULT run their first argument as a block only when it evaluates to a c_2;
        // with no arguments, or with any other value, the result is UNDEFINED.
        if (args.isEmpty()) {
          return ScriptValue.UNDEFINED;
        } else {
          ScriptValue value = evaluator.evaluate((ScriptValue) args.get(0));
          return value instanceof c_2
              ? evaluator.executeBlock((c_2) value)
              : ScriptValue.UNDEFINED;
        }

      case CONTINUE:
        e1_2.s(d_2.BREAK.name(), 0, args);
        // CONTINUE yields the shared BREAK_SIGNAL constant rather than a new ControlFlowValue.
        return ScriptValue.BREAK_SIGNAL;

      case DEFINE_FUNCTION:
        // The created value is stored with setVariable under the function's name and is also
        // returned.
        e1_2.u(d_2.DEFINE_FUNCTION.name(), 2, args);
        FunctionDeclaration function =
            (FunctionDeclaration) createFunction(evaluator, args);
        String fnName = function.name;
        // A null name is stored under the empty name instead.
        if (fnName == null) {
          evaluator.setVariable("", function);
        } else {
          evaluator.setVariable(fnName, function);
        }
        return function;

      case FN:
        return createFunction(evaluator, args);

      case IF:
        // Both branch arguments are evaluated before the condition is tested, and the chosen
        // branch is then run with executeBlock after a cast to c_2.
        e1_2.u(d_2.IF.name(), 2, args);
        ScriptValue value = evaluator.evaluate((ScriptValue) args.get(0));
        ScriptValue ifTrue = evaluator.evaluate((ScriptValue) args.get(1));
        ScriptValue ifFalse = (args.size() > 2) ? evaluator.evaluate((ScriptValue) args.get(2)) : null;
        ScriptValue result2 = ScriptValue.UNDEFINED;
        if (value.isTruthy()) {
          result2 = evaluator.executeBlock((c_2) ifTrue);
        } else if (ifFalse != null) {
          result2 = evaluator.executeBlock((c_2) ifFalse);
        }
        // Only a ControlFlowValue from the branch, such as one made by RETURN, leaves the IF; any
        // ordinary branch result becomes UNDEFINED.
        return result2 instanceof ControlFlowValue ? result2 : ScriptValue.UNDEFINED;

      case QUOTE:
        // QUOTE returns its arguments unevaluated, wrapped in a c_2.
        return new c_2(args);

      case RETURN:
        // A bare RETURN uses the RETURN_UNDEFINED constant; otherwise the evaluated value is
        // wrapped in a ControlFlowValue labelled "return", which IF and SWITCH pass outward.
        if (args.isEmpty()) {
          return ScriptValue.RETURN_UNDEFINED;
        } else {
          value =
              evaluator.evaluate(
                  (ScriptValue) ArgumentHelper.getArgument(d_2.RETURN, 1, args, 0));
          return new ControlFlowValue("return", value);
        }

      case SWITCH:
        // SWITCH takes the subject, a c_2 of case expressions and a c_2 of statements, where
        // statement i belongs to case i.
        ScriptValue condition = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(d_2.SWITCH, 3, args, 0));
        ScriptValue caseList = evaluator.evaluate((ScriptValue) args.get(1));
        ScriptValue statementList = evaluator.evaluate((ScriptValue) args.get(2));
        if (!(caseList instanceof c_2)) {
          throw new IllegalArgumentException("Malformed SWITCH statement, cases are not a list");
        }
        if (!(statementList instanceof c_2)) {
          throw new IllegalArgumentException(
              "Malformed SWITCH statement, case statements are not a list");
        }

        c_2 cases = (c_2) caseList;
        c_2 statements = (c_2) statementList;
        boolean hasMatched = false;

        // Once a case matches, hasMatched makes every later statement run too, until one yields a
        // ControlFlowValue. For subject 2 with cases 1, 2, 3, statements 1 and 2 run; a "break"
        // there ends the switch with UNDEFINED, while any other label, such as "return", is passed
        // out.
        for (int i = 0; i < cases.p(); i++) {
          if (hasMatched
              || condition.equals(
                  ((m_2) evaluator.interpreter).v(evaluator, cases.q(i)))) {
            result2 = ((m_2) evaluator.interpreter).v(evaluator, statements.q(i));
            if (result2 instanceof ControlFlowValue) {
              return ((ControlFlowValue) result2).label.equals("break")
                  ? ScriptValue.UNDEFINED
                  : result2;
            }
            hasMatched = true;
          }
        }
        // When there is one more statement than there are cases, the extra last statement acts as
        // the default and runs after the loop, whether or not a case matched; with 3 cases and 4
        // statements, statement 3 runs. Only "return" and "continue" results escape from it.
        if (cases.p() + 1 == statements.p()) {
          result2 = ((m_2) evaluator.interpreter).v(evaluator, statements.q(cases.p()));
          if (result2 instanceof ControlFlowValue) {
            String s = ((ControlFlowValue) result2).label;
            if (s.equals("return") || s.equals("continue")) {
              return result2;
            }
          }
        }

        return ScriptValue.UNDEFINED;

      case TERNARY:
        // TERNARY evaluates only the chosen branch, while IF evaluates both.
        value = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(d_2.TERNARY, 3, args, 0));
        return value.isTruthy()
            ? evaluator.evaluate((ScriptValue) args.get(1))
            : evaluator.evaluate((ScriptValue) args.get(2));

      default:
        break;
    }

    fail(functionName);
    return ScriptValue.UNDEFINED;
  }

  private ScriptValue doStorage(String functionName, Evaluator evaluator, List args) {
    // Wrong operand types here raise IllegalArgumentException, and ControlFlowValue elements
    // inside arrays, maps or expression lists raise IllegalStateException.
    d_2 name = e1_2.l(functionName);
    // CREATE_ARRAY, CREATE_OBJECT and EXPRESSION_LIST share index as their position counter.
    int index = 0;

    switch (name) {
      case ASSIGN:
        ScriptValue first = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 2, args, 0));
        // ASSIGN needs a StringValue name that hasVariable already reports, so the variable must
        // exist first, for example through VAR.
        if (!(first instanceof StringValue)) {
          throw new IllegalArgumentException(
              String.format(
                  "Expected string for assign var. got %s", first.getClass().getCanonicalName()));
        }
        if (!evaluator.hasVariable(first.getString())) {
          throw new IllegalArgumentException(
              String.format("Attempting to assign undefined value %s", first.getString()));
        }
        ScriptValue value = evaluator.evaluate((ScriptValue) args.get(1));
        evaluator.setVariable(first.getString(), value);
        // The assigned value is also the result, so one assignment can feed another.
        return value;

      case CONST:
        e1_2.u(d_2.CONST.name(), 2, args);
        // Names and values come in pairs, so the count must be even; four arguments declare two
        // constants, at n = 0 and n = 2.
        if (args.size() % 2 != 0) {
          throw new IllegalArgumentException(
              String.format("CONST requires an even number of arguments, found %s", args.size()));
        }
        for (int n = 0; n < args.size() - 1; n += 2) {
          first = evaluator.evaluate((ScriptValue) args.get(n));
          if (!(first instanceof StringValue)) {
            throw new IllegalArgumentException(
                String.format(
                    "Expected string for const name. got %s",
                    first.getClass().getCanonicalName()));
          }
          String key = first.getString();
          first = evaluator.evaluate((ScriptValue) args.get(n + 1));
          // Each name is declared with its value and then marked true in the evaluator's constants
          // map.
          evaluator.declareVariable(key, first);
          ((Map) evaluator.constants).put(key, true);
        }

        return ScriptValue.UNDEFINED;

      case CREATE_ARRAY:
        // An empty argument list gives a new empty c_2.
        if (args.isEmpty()) {
          return new c_2();
        }

        c_2 array = new c_2();
        for (Iterator it = args.iterator(); it.hasNext(); ) {
          ScriptValue scriptValue = evaluator.evaluate((ScriptValue) it.next());
          if (scriptValue instanceof ControlFlowValue) {
            throw new IllegalStateException("Failed to evaluate array element");
          }
          // Elements are stored with B at positions 0, 1, 2 in argument order, and a
          // ControlFlowValue element aborts the whole array.
          array.B(index, scriptValue);
          index++;
        }
        return array;

      case CREATE_OBJECT:
        if (args.isEmpty()) {
          return new MapValue();
        } else {
          // Arguments alternate key and value, and each key is stored by its getString form.
          if (args.size() % 2 != 0) {
            throw new IllegalArgumentException(
                String.format(
                    "CREATE_OBJECT requires an even number of arguments, found %s", args.size()));
          }
          MapValue map = new MapValue();

          while (index < args.size() - 1) {
            ScriptValue key = evaluator.evaluate((ScriptValue) args.get(index++));
            ScriptValue result = evaluator.evaluate((ScriptValue) args.get(index++));
            if (key instanceof ControlFlowValue || result instanceof ControlFlowValue) {
              throw new IllegalStateException("Failed to evaluate map entry");
            }
            map.set(key.getString(), result);
          }
          return map;
        }

      case EXPRESSION_LIST:
        // Every expression is evaluated in order and the last value is returned, so a list of a,
        // b, c yields c's value; a ControlFlowValue is not allowed inside.
        e1_2.u(d_2.EXPRESSION_LIST.name(), 1, args);
        ScriptValue result3 = ScriptValue.UNDEFINED;
        while (index < args.size()) {
          result3 = evaluator.evaluate((ScriptValue) args.get(index++));
          if (result3 instanceof ControlFlowValue) {
            throw new IllegalStateException("ControlValue cannot be in an expression list");
          }
        }
        return result3;

      case GET:
        first = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 1, args, 0));
        if (!(first instanceof StringValue)) {
          throw new IllegalArgumentException(
              String.format(
                  "Expected string for get var. got %s", first.getClass().getCanonicalName()));
        }
        // GET reads a variable by its StringValue name.
        return evaluator.getVariable(first.getString());

      case GET_INDEX:
      case GET_PROPERTY:
        // GET_INDEX shares this path, and both pass GET_PROPERTY to ArgumentHelper.
        first = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(d_2.GET_PROPERTY, 2, args, 0));
        ScriptValue index2 = evaluator.evaluate((ScriptValue) args.get(1));
        // The lookup depends on the target: a c_2 with an index that e1_2.y accepts is read with q
        // at the int index, an ObjectValue is read by the index's string form, and a StringValue
        // supports "length" and single characters.
        if (first instanceof c_2 && e1_2.y(index2)) {
          return ((c_2) first).q(index2.getNumber().intValue());
        } else if (first instanceof ObjectValue) {
          return ((ObjectValue) first).get(index2.getString());
        } else if (first instanceof StringValue) {
          if ("length".equals(index2.getString())) {
            return new NumberValue(Double.valueOf(first.getString().length()));
          } else if (e1_2.y(index2) && index2.getNumber() < first.getString().length()) {
            return new StringValue(String.valueOf(first.getString().charAt(index2.getNumber().intValue())));
          }
        }

        // Any other target or index yields UNDEFINED rather than an error.
        return ScriptValue.UNDEFINED;

      case NULL:
        e1_2.s(d_2.NULL.name(), 0, args);
        return ScriptValue.NULL;

      case SET_PROPERTY:
        // The arguments are target, property and value; key holds the value that is stored and
        // returned.
        ScriptValue wo = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 3, args, 0));
        ScriptValue place = evaluator.evaluate((ScriptValue) args.get(1));
        ScriptValue key = evaluator.evaluate((ScriptValue) args.get(2));
        // UNDEFINED and NULL are compared by identity with the shared constants before any store.
        if (wo == ScriptValue.UNDEFINED || wo == ScriptValue.NULL) {
          throw new IllegalStateException(
              String.format("Can't set property %s of %s", place.getString(), wo.getString()));
        }
        // A c_2 target takes a NumberValue property as an int position, and an ObjectValue takes
        // the property's string form. Any other target is left unchanged, yet the value is still
        // returned.
        if (wo instanceof c_2 && place instanceof NumberValue) {
          ((c_2) wo).B(place.getNumber().intValue(), key);
        } else if (wo instanceof ObjectValue) {
          ((ObjectValue) wo).set(place.getString(), key);
        }

        return key;

      case TYPEOF:
        first = evaluator.evaluate((ScriptValue) ArgumentHelper.getArgument(name, 1, args, 0));
        String str;
        // FunctionValue is tested before the object fallback, so functions report "function"; any
        // remaining value other than a SharingRequest or a ControlFlowValue reports "object".
        if (first instanceof UndefinedValue) {
          str = "undefined";
        } else if (first instanceof BooleanValue) {
          str = "boolean";
        } else if (first instanceof NumberValue) {
          str = "number";
        } else if (first instanceof StringValue) {
          str = "string";
        } else if (first instanceof FunctionValue) {
          str = "function";
        } else {
          if (first instanceof SharingRequest || first instanceof ControlFlowValue) {
            throw new IllegalArgumentException(
                String.format("Unsupported value type %s in typeof", first));
          }
          str = "object";
        }
        return new StringValue(str);

      case UNDEFINED:
        e1_2.s(d_2.UNDEFINED.name(), 0, args);
        return ScriptValue.UNDEFINED;

      case VAR:
        // Each argument must evaluate to a StringValue name, which is declared with UNDEFINED as
        // its value; VAR itself yields UNDEFINED.
        e1_2.u(d_2.VAR.name(), 1, args);
        for (Iterator it2 = args.iterator(); it2.hasNext(); ) {
          ScriptValue v = evaluator.evaluate((ScriptValue) it2.next());
          if (!(v instanceof StringValue)) {
            throw new IllegalArgumentException(
                String.format("Expected string for var name. got %s", v.getClass().getCanonicalName()));
          }
          evaluator.declareVariable(v.getString(), ScriptValue.UNDEFINED);
        }

        return ScriptValue.UNDEFINED;

      default:
        fail(functionName);
        break;
    }

    // Reached only after fail, for a name that has no case here.
    return ScriptValue.UNDEFINED;
  }
}
