/*
 * Stand-in for the C24 iO runtime (biz.c24.io.api.transform), written from its callers in
 * biz.c24.io.transforms.common: not the maker's code.
 */
package biz.c24.io.api.transform;

import biz.c24.io.api.data.ComplexValue;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericDateDataType;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathExecutable;

import org.apache.log4j.Logger;

/**
 * The base of the generated transforms: their inputs and outputs, the checks on them, the calls of
 * sub-transforms and the functions their rules are written with.
 *
 * A value passed between functions is null (absent), one object, or an Object[] or a List (several
 * values). A function gives null for no value, the value itself for one, a List for several, and is
 * applied to every combination of its arguments' values: it is absent when an argument is absent,
 * except where a function below says otherwise.
 */
public abstract class Transform extends Map
{
  private final DataType[] inputTypes;
  private final DataType[] outputTypes;
  private final Element[] inputs;
  private final Element[] outputs;
  private final Element[] inputDecls;
  private final Element[] outputDecls;
  private final boolean[] inputRequired;
  private boolean validateOutputs;
  private final List<Transform> transforms = new ArrayList<Transform>();

  protected Transform(DataType[] inputTypes, DataType[] outputTypes)
  {
    this(inputTypes, outputTypes, null, null);
  }

  protected Transform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputDecls, Element[] outputDecls)
  {
    this.inputTypes = inputTypes;
    this.outputTypes = outputTypes;
    this.inputDecls = inputDecls;
    this.outputDecls = outputDecls;
    inputs = elements(inputTypes);
    outputs = elements(outputTypes);
    inputRequired = new boolean[inputTypes.length];
  }

  private static Element[] elements(DataType[] types)
  {
    Element[] elements = new Element[types.length];
    for (int i = 0; i < types.length; i++)
      elements[i] = new Element(types[i]);
    return elements;
  }

  /** The name of the transform's definition. */
  public abstract String getName();

  public abstract Object[][] transform(Object[][] inArr) throws ValidationException;

  public Logger getLog()
  {
    return Logger.getLogger(getClass());
  }

  public Element getInput(int i)
  {
    return inputs[i];
  }

  public void setInput(int i, Element element)
  {
    inputs[i] = element;
  }

  public Element getOutput(int i)
  {
    return outputs[i];
  }

  public void setOutput(int i, Element element)
  {
    outputs[i] = element;
  }

  /** The class of the Element declared for input i, if one was given. */
  public String[] getPossibleInputElementDecls(int i)
  {
    return declaration(inputDecls, i);
  }

  /** The class of the Element declared for output i, if one was given. */
  public String[] getPossibleOutputElementDecls(int i)
  {
    return declaration(outputDecls, i);
  }

  private static String[] declaration(Element[] declarations, int i)
  {
    if (declarations == null || i >= declarations.length || declarations[i] == null)
      return new String[0];
    return new String[] {declarations[i].getClass().getName()};
  }

  public void setInputRequired(int i, boolean required)
  {
    inputRequired[i] = required;
  }

  public void setValidateOutputs(boolean validate)
  {
    validateOutputs = validate;
  }

  protected void register(Transform transform)
  {
    transforms.add(transform);
  }

  /** This stand-in's functions throw their errors instead of recording them: a run records nothing to clear. */
  protected void clearFunctionErrors()
  {
  }

  protected void checkRequiredInputs(Object[][] inArr) throws ValidationException
  {
    for (int i = 0; i < inputRequired.length; i++)
    {
      if (inputRequired[i] && (i >= inArr.length || values(inArr[i]).isEmpty()))
        throw new ValidationException("Transform '" + getName() + "': required input " + (i + 1) + " ('" + inputs[i].getType().getName() + "') has no value");
    }
  }

  /** With setValidateOutputs(true), each output value must be of its output's type. */
  protected void checkRequiredOutputs(Object[][] outArr) throws ValidationException
  {
    if (!validateOutputs)
      return;
    for (int i = 0; i < outArr.length; i++)
    {
      for (Object value : outArr[i])
      {
        if (!outputs[i].getType().isInstance(value))
          throw new ValidationException("Transform '" + getName() + "': output " + (i + 1) + " value '" + value + "' is not of type '" + outputs[i].getType().getName() + "'");
      }
    }
  }

  /** One empty array of values per output. */
  protected Object[][] init(Object[][] inArr)
  {
    Object[][] outArr = new Object[outputTypes.length][];
    for (int i = 0; i < outArr.length; i++)
      outArr[i] = new Object[0];
    return outArr;
  }

  /** The current values followed by the values of value. */
  protected Object[] arrayValue(Object[] current, Object value, boolean unused)
  {
    List all = new ArrayList(Arrays.asList(current));
    all.addAll(values(value));
    return all.toArray();
  }

  /** The children called name of each parent value, flattened. */
  protected Object resolveElement(Object parent, String name, boolean unused)
  {
    List children = new ArrayList();
    for (Object value : values(parent))
    {
      if (value instanceof ComplexValue)
        children.addAll(values(((ComplexValue) value).getChildren(name)));
    }
    return result(children);
  }

  /** Every combination of the arguments' values, in order: none when an argument is absent. */
  protected List combinations(Object[] args)
  {
    return combinationsOf(args);
  }

  private static List combinationsOf(Object[] args)
  {
    List combinations = new ArrayList();
    combinations.add(new ArrayList());
    for (Object arg : args)
    {
      List extended = new ArrayList();
      for (Object combination : combinations)
      {
        for (Object value : values(arg))
        {
          List next = new ArrayList((List) combination);
          next.add(value);
          extended.add(next);
        }
      }
      combinations = extended;
    }
    return combinations;
  }

  /** The plain Java value: values here are plain Java objects already. */
  protected Object value(Object value)
  {
    return value;
  }

  /** Output n of the sub-transform run on the arguments, one input per argument. */
  protected Object transform(Map.TransformContext context, String id, Transform transform, Object[] args, int output, Object unused) throws ValidationException
  {
    return multiTransform(context, id, transform, args, unused)[output];
  }

  /** The outputs of the sub-transform run on the arguments: all absent when a required input is. */
  protected Object[] multiTransform(Map.TransformContext context, String id, Transform transform, Object[] args, Object unused) throws ValidationException
  {
    Object[][] inArr = new Object[args.length][];
    for (int i = 0; i < args.length; i++)
      inArr[i] = values(args[i]).toArray();
    Object[] results = new Object[transform.outputTypes.length];
    for (int i = 0; i < inArr.length; i++)
    {
      if (transform.inputRequired[i] && inArr[i].length == 0)
        return results;
    }
    Object[][] outArr = transform.transform(inArr);
    for (int i = 0; i < results.length; i++)
      results[i] = result(Arrays.asList(outArr[i]));
    return results;
  }

  /** The table's value for each key, dflt for a key it does not hold. */
  protected Object hashtable(Map.TransformContext context, String id, String name, java.util.Map table, Object key, Object dflt)
  {
    List found = new ArrayList();
    for (Object value : values(key))
      found.addAll(values(table.containsKey(value) ? table.get(value) : dflt));
    return result(found);
  }

  private static List values(Object value)
  {
    List values = new ArrayList();
    if (value instanceof Object[])
      values.addAll(Arrays.asList((Object[]) value));
    else if (value instanceof Collection)
      values.addAll((Collection) value);
    else
      values.add(value);
    values.removeAll(Arrays.asList((Object) null));
    return values;
  }

  private static Object result(List values)
  {
    return values.isEmpty() ? null : values.size() == 1 ? values.get(0) : values;
  }

  private static boolean isTrue(Object value)
  {
    return Boolean.TRUE.equals(value);
  }

  private static BigDecimal decimal(Object number)
  {
    return number instanceof BigDecimal ? (BigDecimal) number : new BigDecimal(number.toString());
  }

  private static int intValue(Object number)
  {
    return ((Number) number).intValue();
  }

  /** A function of one value of each argument, applied to every combination of the arguments' values. */
  public static abstract class Function
  {
    protected Object apply(Object[] args) throws ValidationException
    {
      return null;
    }

    protected Object each(Object... args) throws ValidationException
    {
      List results = new ArrayList();
      for (Object combination : combinationsOf(args))
        results.addAll(values(apply(((List) combination).toArray())));
      return result(results);
    }
  }

  public static abstract class Function1 extends Function
  {
    public Object f(Map.TransformContext context, String id, Object a) throws ValidationException
    {
      return each(a);
    }
  }

  public static abstract class Function2 extends Function
  {
    public Object f(Map.TransformContext context, String id, Object a, Object b) throws ValidationException
    {
      return each(a, b);
    }
  }

  public static abstract class Function3 extends Function
  {
    public Object f(Map.TransformContext context, String id, Object a, Object b, Object c) throws ValidationException
    {
      return each(a, b, c);
    }
  }

  public static abstract class Function4 extends Function
  {
    public abstract Object f(Map.TransformContext context, String id, Object a, Object b, Object c, Object d) throws ValidationException;
  }

  /** AND and OR, three-valued: the dominant value wins even when the other side is absent. */
  public static class Logic extends Function2
  {
    private final boolean dominant;

    Logic(boolean dominant)
    {
      this.dominant = dominant;
    }

    public Object f(Map.TransformContext context, String id, Object a, Object b) throws ValidationException
    {
      List left = values(a);
      List right = values(b);
      if (!left.isEmpty() && !right.isEmpty())
        return each(a, b);
      List results = new ArrayList();
      for (Object value : left.isEmpty() ? right : left)
      {
        if (isTrue(value) == dominant)
          results.add(Boolean.valueOf(dominant));
      }
      return result(results);
    }

    protected Object apply(Object[] args)
    {
      return Boolean.valueOf(isTrue(args[0]) == dominant || isTrue(args[1]) == dominant ? dominant : !dominant);
    }
  }

  protected final Function1 ABS = new Function1() {
    protected Object apply(Object[] args)
    {
      return args[0] instanceof Integer ? (Object) Integer.valueOf(Math.abs(intValue(args[0]))) : decimal(args[0]).abs();
    }
  };

  /** A numeric sum: whole numbers stay Integer. */
  protected final Function2 ADD = new Function2() {
    protected Object apply(Object[] args)
    {
      if (isWhole(args[0]) && isWhole(args[1]))
        return Integer.valueOf(intValue(args[0]) + intValue(args[1]));
      return decimal(args[0]).add(decimal(args[1]));
    }

    private boolean isWhole(Object number)
    {
      return number instanceof Integer || number instanceof Short || number instanceof Byte;
    }
  };

  /** The value of the type with no zone; the zone argument is not used. */
  protected final Function3 ADJUSTTIMEZONE = new Function3() {
    public Object f(Map.TransformContext context, String id, Object a, Object zone, Object type) throws ValidationException
    {
      return each(a, type);
    }

    protected Object apply(Object[] args) throws ValidationException
    {
      return ((SimpleDataType) args[1]).parseObject(args[0].toString().replaceFirst("(Z|[+-][0-9]{2}:[0-9]{2})$", ""));
    }
  };

  protected final Function2 AND = new Logic(false);

  protected final Function2 OR = new Logic(true);

  /** Joins the texts: an absent part counts as empty, absent only when all parts are. */
  protected final Function2 CONCAT = new Function2() {
    public Object f(Map.TransformContext context, String id, Object a, Object b) throws ValidationException
    {
      boolean noA = values(a).isEmpty();
      boolean noB = values(b).isEmpty();
      if (noA && noB)
        return null;
      return each(noA ? "" : a, noB ? "" : b);
    }

    protected Object apply(Object[] args)
    {
      return String.valueOf(args[0]) + String.valueOf(args[1]);
    }
  };

  /** The calendar date of a Date, as a value of the type. */
  protected final Function2 CONVERTDATE = new Function2() {
    protected Object apply(Object[] args) throws ValidationException
    {
      return ((SimpleDataType) args[1]).parseObject(new SimpleDateFormat("yyyy-MM-dd").format((Date) args[0]));
    }
  };

  protected final Function2 DATEFROMSTRING = new Function2() {
    protected Object apply(Object[] args) throws ValidationException
    {
      return GenericDateDataType.parseDate(args[0].toString(), (String) args[1]);
    }
  };

  protected final Function2 DATETOSTRING = new Function2() {
    protected Object apply(Object[] args)
    {
      return new SimpleDateFormat((String) args[1]).format((Date) args[0]);
    }
  };

  /** Numbers are equal by value, anything else by equals. */
  protected final Function2 EQUALS = new Function2() {
    protected Object apply(Object[] args)
    {
      if (args[0] instanceof Number && args[1] instanceof Number)
        return Boolean.valueOf(decimal(args[0]).compareTo(decimal(args[1])) == 0);
      return Boolean.valueOf(args[0].equals(args[1]));
    }
  };

  protected final Function1 EXISTS = new Function1() {
    public Object f(Map.TransformContext context, String id, Object a)
    {
      return Boolean.valueOf(!values(a).isEmpty());
    }
  };

  protected final Function1 FIRST = new Function1() {
    public Object f(Map.TransformContext context, String id, Object a)
    {
      List values = values(a);
      return values.isEmpty() ? null : values.get(0);
    }
  };

  protected final Function2 FROMSTRING = new Function2() {
    protected Object apply(Object[] args) throws ValidationException
    {
      return ((SimpleDataType) args[1]).parseObject(args[0].toString());
    }
  };

  protected final Function2 GREATERTHAN = new Function2() {
    protected Object apply(Object[] args)
    {
      return Boolean.valueOf(decimal(args[0]).compareTo(decimal(args[1])) > 0);
    }
  };

  protected final Function2 GREATERTHANOREQUAL = new Function2() {
    protected Object apply(Object[] args)
    {
      return Boolean.valueOf(decimal(args[0]).compareTo(decimal(args[1])) >= 0);
    }
  };

  /** The then or else value for the condition; for several conditions, the branch's value at each position. */
  protected final Function4 IF = new Function4() {
    public Object f(Map.TransformContext context, String id, Object condition, Object then, Object otherwise, Object type)
    {
      List conditions = values(condition);
      if (conditions.size() == 1)
        return isTrue(conditions.get(0)) ? then : otherwise;
      List results = new ArrayList();
      for (int i = 0; i < conditions.size(); i++)
      {
        List branch = values(isTrue(conditions.get(i)) ? then : otherwise);
        if (branch.size() == conditions.size())
          results.add(branch.get(i));
        else
          results.addAll(branch);
      }
      return result(results);
    }
  };

  protected final Function4 IFEXISTS = new Function4() {
    public Object f(Map.TransformContext context, String id, Object test, Object then, Object otherwise, Object type)
    {
      return values(test).isEmpty() ? otherwise : then;
    }
  };

  /** The value at the 0-based index, absent past the end. */
  protected final Function2 INSTANCE = new Function2() {
    public Object f(Map.TransformContext context, String id, Object a, Object index)
    {
      List values = values(a);
      int i = intValue(index);
      return i >= 0 && i < values.size() ? values.get(i) : null;
    }
  };

  protected final Function1 LAST = new Function1() {
    public Object f(Map.TransformContext context, String id, Object a)
    {
      List values = values(a);
      return values.isEmpty() ? null : values.get(values.size() - 1);
    }
  };

  protected final Function1 LENGTH = new Function1() {
    protected Object apply(Object[] args)
    {
      return Integer.valueOf(args[0].toString().length());
    }
  };

  protected final Function1 NOT = new Function1() {
    protected Object apply(Object[] args)
    {
      return Boolean.valueOf(!isTrue(args[0]));
    }
  };

  protected final Function1 SIZE = new Function1() {
    public Object f(Map.TransformContext context, String id, Object a)
    {
      return Integer.valueOf(values(a).size());
    }
  };

  protected final Function2 STARTSWITH = new Function2() {
    protected Object apply(Object[] args)
    {
      return Boolean.valueOf(args[0].toString().startsWith(args[1].toString()));
    }
  };

  /** The text from start to end (exclusive); a negative end means to the end; both clamped to the length. */
  protected final Function3 SUBSTRING = new Function3() {
    protected Object apply(Object[] args)
    {
      String text = args[0].toString();
      int start = Math.max(0, Math.min(intValue(args[1]), text.length()));
      int end = intValue(args[2]) < 0 ? text.length() : Math.min(intValue(args[2]), text.length());
      return text.substring(start, Math.max(start, end));
    }
  };

  /** The value's text: a SWIFT field gives its field text. */
  protected final Function1 TOSTRING = new Function1() {
    protected Object apply(Object[] args)
    {
      return args[0].toString();
    }
  };

  protected final Function2 UNION = new Function2() {
    public Object f(Map.TransformContext context, String id, Object a, Object b)
    {
      List values = values(a);
      values.addAll(values(b));
      return result(values);
    }
  };

  /** The text of each item the XPath selects on each value, read with the type. */
  protected final Function3 XPATH = new Function3() {
    public Object f(Map.TransformContext context, String id, Object xpath, Object nodes, Object type) throws ValidationException
    {
      List results = new ArrayList();
      for (Object node : values(nodes))
      {
        List texts;
        try
        {
          texts = ((ComplexValue) node).select((XPathExecutable) xpath);
        }
        catch (SaxonApiException | XMLStreamException e)
        {
          throw new ValidationException("XPath cannot be evaluated on '" + node + "'", e);
        }
        for (Object text : texts)
          results.add(((SimpleDataType) type).parseObject((String) text));
      }
      return result(results);
    }
  };
}
