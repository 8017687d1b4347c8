/*
 * Splits a 50F name-and-address element into five strings: the code-1 detail lines joined with
 * spaces and cut by SUBSTRING(0, 70), the first two code-2 lines, and the first two characters and
 * the remainder of the first code-3 line. Every public transform entry point funnels into the
 * three-argument transform. That method reads the element through three XPath expressions compiled
 * once per instance into xpathCache. The typed overloads wrap a single input and return an
 * OutputWrapper holding the first value of each output. main drives the same path from files: it
 * reads numbered inputs, runs one transform over all of them, and writes each output value to its
 * own numbered file.
 */
package biz.c24.io.transforms.common;

import biz.c24.io.api.Utils;
import biz.c24.io.api.data.DataType;
import biz.c24.io.api.data.Element;
import biz.c24.io.api.data.GenericStringDataType;
import biz.c24.io.api.data.IOXPathFactory;
import biz.c24.io.api.data.SimpleDataType;
import biz.c24.io.api.data.ValidationException;
import biz.c24.io.api.presentation.Source;
import biz.c24.io.api.transform.Map.TransformContext;
import biz.c24.io.api.transform.Transform;
import biz.c24.io.swift2017.NameAndAddress50F;
import biz.c24.io.swift2017.NameAndAddress50FDataType;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Map 50F NameAndAddress to MXFATF PostalAddress info
 */
public class MT_To_MXFATFNameAndAddressPstlAddrTransform extends Transform {

    
    /**
     * Declares one required 50F input and five string outputs, in the order the three-argument
     * transform fills them; output validation is switched on.
     */
    public MT_To_MXFATFNameAndAddressPstlAddrTransform() {
        super(new DataType[]{ NameAndAddress50FDataType.getInstance() },
                               new DataType[]{ GenericStringDataType.getInstance(), 
GenericStringDataType.getInstance(), 
GenericStringDataType.getInstance(), 
GenericStringDataType.getInstance(), 
GenericStringDataType.getInstance()});
        setInputRequired(0, true);
        setValidateOutputs(true);
    }
   
    /**
     * For subclasses that supply their own type arrays; index 0 is marked required whatever the
     * arrays hold, because the transform logic always reads inArr[0].
     */
    protected MT_To_MXFATFNameAndAddressPstlAddrTransform(DataType[] inputTypes, DataType[] outputTypes) {
        super(inputTypes, outputTypes);
        setInputRequired(0, true);
        setValidateOutputs(true);
    }
    
    /**
     * Same as the constructor above, but also binds the given input and output elements.
     */
    protected MT_To_MXFATFNameAndAddressPstlAddrTransform(DataType[] inputTypes, DataType[] outputTypes, Element[] inputs, Element[] outputs) {
        super(inputTypes, outputTypes, inputs, outputs);
        setInputRequired(0, true);
        setValidateOutputs(true);
    }
    
    
              public String getName() { return "MT_To_MXFATFNameAndAddress-PstlAddr.tfd"; }
              
      
    public static void main(String[] args) {
        // Any argument count other than six prints the usage line; the six are one input name
        // followed by five output names, one per output index.
        if(args.length==6) {
            ConsoleAppender ca = new ConsoleAppender(new SimpleLayout());
            Set<Logger> usedLoggers = new HashSet<Logger>();
            
            try {
                MT_To_MXFATFNameAndAddressPstlAddrTransform t = new MT_To_MXFATFNameAndAddressPstlAddrTransform();                
                usedLoggers.add(t.getLog());                                                
            
                // For each slot, the element comes by reflection from the static getInstance of
                // the first declared possible element class; with no declaration the slot keeps
                // the element already present.
                t.setInput(0, 
                                        
                    (Element)((t.getPossibleInputElementDecls(0).length>0) ? 
                        Class.forName(t.getPossibleInputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : 
                        t.getInput(0) 
                                    ) 
                        );                
            
                
                // Each element's logger is gathered so the shared console appender can be attached
                // below and detached again in the finally block.
                usedLoggers.add(t.getInput(0).getLog());
                t.setOutput(0, 
                                        
                    (Element)((t.getPossibleOutputElementDecls(0).length>0) ? 
                        Class.forName(t.getPossibleOutputElementDecls(0)[0]).getMethod("getInstance", null).invoke(null, null) : 
                        t.getOutput(0) 
                                    ) 
                        );                
            
                
                usedLoggers.add(t.getOutput(0).getLog());
                t.setOutput(1, 
                                        
                    (Element)((t.getPossibleOutputElementDecls(1).length>0) ? 
                        Class.forName(t.getPossibleOutputElementDecls(1)[0]).getMethod("getInstance", null).invoke(null, null) : 
                        t.getOutput(1) 
                                    ) 
                        );                
            
                
                usedLoggers.add(t.getOutput(1).getLog());
                t.setOutput(2, 
                                        
                    (Element)((t.getPossibleOutputElementDecls(2).length>0) ? 
                        Class.forName(t.getPossibleOutputElementDecls(2)[0]).getMethod("getInstance", null).invoke(null, null) : 
                        t.getOutput(2) 
                                    ) 
                        );                
            
                
                usedLoggers.add(t.getOutput(2).getLog());
                t.setOutput(3, 
                                        
                    (Element)((t.getPossibleOutputElementDecls(3).length>0) ? 
                        Class.forName(t.getPossibleOutputElementDecls(3)[0]).getMethod("getInstance", null).invoke(null, null) : 
                        t.getOutput(3) 
                                    ) 
                        );                
            
                
                usedLoggers.add(t.getOutput(3).getLog());
                t.setOutput(4, 
                                        
                    (Element)((t.getPossibleOutputElementDecls(4).length>0) ? 
                        Class.forName(t.getPossibleOutputElementDecls(4)[0]).getMethod("getInstance", null).invoke(null, null) : 
                        t.getOutput(4) 
                                    ) 
                        );                
            
                
                usedLoggers.add(t.getOutput(4).getLog());
                
                Iterator it = usedLoggers.iterator();
                while(it.hasNext()) {
                    Logger l = (Logger)it.next();
                    l.addAppender(ca);

                    // With level OFF these loggers emit nothing through the appender for the whole
                    // run.
                    l.setLevel( Level.OFF );
                }
                                
                System.out.println("Running...");
            
                List inputBeans = new LinkedList();
            
                // One Source from the input model parses every input file in turn.
                Source s = 
                t.getInput(0).getModel().source();                                        
            
                // Reads numbered files until one cannot be read. For args[0] "in.txt" the names
                // are in.txt, in1.txt, in2.txt and so on. A name without a dot gets the number
                // appended ("in", "in1"), and with several dots the number goes before the last
                // one. If the first file is unreadable, no input is collected.
                for(int i=0; ; i++) {
                    String filename = args[0];
                    File f = new File((i==0) ? filename : ((filename.indexOf('.')==-1) ? (filename+i) :
                    (filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));

                    if(!f.canRead())
                        break;

                    System.out.println("Reading '"+f.getAbsolutePath()+"' ...");
                
                    // The stream is closed in finally so a parse failure does not leave the file
                    // open; the exception still reaches the outer catch.
                    s.setInputStream(new FileInputStream(f));
                    try {
                        inputBeans.add(s.readObject(t.getInput(0)));
                    } finally {
                        s.getInputStream().close();
                    }
                }
            
                // All parsed inputs form the single input column, so one transform call handles
                // every file.
                Object[][] inputArray = new Object[1][];
                inputArray[0] = inputBeans.toArray(new Object[inputBeans.size()]);
                inputBeans.clear();
            
                // outputBeans[k] holds the values produced for output index k.
                Object[][] outputBeans = t.transform(inputArray);
            
                // Writes output 0 values to files named from args[1] with the same numbering as
                // the inputs; the loops below do the same for outputs 1 to 4 with args[2] to
                // args[5].
                for(int i=0; i<outputBeans[0].length; i++) {    
                    String filename = args[1];
                    File f = new File((i==0) ? filename : ((filename.indexOf('.')==-1) ? (filename+i) :
                                (filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));    
                    System.out.println("Writing '"+f.getAbsolutePath()+"' ...");    
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeans[0][i])); 
                } 
                 
                for(int i=0; i<outputBeans[1].length; i++) {    
                    String filename = args[2];
                    File f = new File((i==0) ? filename : ((filename.indexOf('.')==-1) ? (filename+i) :
                                (filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));    
                    System.out.println("Writing '"+f.getAbsolutePath()+"' ...");    
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeans[1][i])); 
                } 
                 
                for(int i=0; i<outputBeans[2].length; i++) {    
                    String filename = args[3];
                    File f = new File((i==0) ? filename : ((filename.indexOf('.')==-1) ? (filename+i) :
                                (filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));    
                    System.out.println("Writing '"+f.getAbsolutePath()+"' ...");    
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeans[2][i])); 
                } 
                 
                for(int i=0; i<outputBeans[3].length; i++) {    
                    String filename = args[4];
                    File f = new File((i==0) ? filename : ((filename.indexOf('.')==-1) ? (filename+i) :
                                (filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));    
                    System.out.println("Writing '"+f.getAbsolutePath()+"' ...");    
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeans[3][i])); 
                } 
                 
                for(int i=0; i<outputBeans[4].length; i++) {    
                    String filename = args[5];
                    File f = new File((i==0) ? filename : ((filename.indexOf('.')==-1) ? (filename+i) :
                                (filename.substring(0, filename.lastIndexOf(".")) + i + filename.substring(filename.lastIndexOf(".")))));    
                    System.out.println("Writing '"+f.getAbsolutePath()+"' ...");    
                    Utils.writeFile(f, ((SimpleDataType)GenericStringDataType.getInstance()).formatObject(outputBeans[4][i])); 
                } 
                 
            
                System.out.println("Finished");
         } catch(Exception e) {
            // Any failure in reflection, reading, transforming or writing is printed and ends the
            // run; files written before it stay on disk.
            e.printStackTrace();                            
         } finally {
             // Runs even after a failure, so the console appender added above is detached from
             // every gathered logger.
             Iterator it = usedLoggers.iterator();
             while(it.hasNext()) {
                 Logger l = (Logger)it.next();
                 l.removeAppender(ca);
             }
         }
        } else {
            System.out.println("Usage: java MT_To_MXFATFNameAndAddressPstlAddrTransform <input 'Name And Address 50F' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename> <output 'String' filename>");
        }
    }
    
    public MT_To_MXFATFNameAndAddressPstlAddrTransform(Element[] inputs, Element[] outputs) {
        super(new DataType[]{ NameAndAddress50FDataType.getInstance() },
                               new DataType[]{ GenericStringDataType.getInstance(), 
GenericStringDataType.getInstance(), 
GenericStringDataType.getInstance(), 
GenericStringDataType.getInstance(), 
GenericStringDataType.getInstance()}, inputs, outputs);
        
        setInputRequired(0, true);
        setValidateOutputs(true);
    }
        

    /**
     * Delegates with no TransformContext.
     */
    @Override
    public Object[][] transform(Object[][] inArr) throws ValidationException {                       
        return transform( (TransformContext)null, inArr );
    }

    
    /**
     * Keys are the exact expression text used in the transform; a key that differs by one
     * character makes get return null.
     */
    private final Map xpathCache = new HashMap();
    {
        // Selects the details of subfields numbered 3; the transform keeps only the first match.
        xpathCache.put( "./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails") );
        xpathCache.put( "./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails", IOXPathFactory.getInstanceSafe("./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails") );
        // string-join merges all code-1 detail lines with single spaces, so lines "A" and "B"
        // become "A B".
        xpathCache.put( "string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')", IOXPathFactory.getInstanceSafe("string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')") );
    }        

    /**
     * Clears function errors so an earlier call on this instance does not carry them over. Inputs
     * are then checked before init builds the output arrays, and the filled arrays are checked for
     * required outputs before return.
     */
    public Object[][] transform(TransformContext context, Object[][] inArr) throws ValidationException {                       
        clearFunctionErrors();
        checkRequiredInputs(inArr);
        Object[][] ret = transform(context, inArr, init(inArr));
        checkRequiredOutputs(ret);    
        return ret;
    }            

    protected Object[][] transform(TransformContext context, Object[][] inArr, Object[][] outArr) throws ValidationException {
        Object input;
        Object countryAndTown;
        Object intermediate;
        Object result;
        Object town;
        Object addressLines;
        Object joinedName;
        Object nameText;
        Object name;

        // input is the whole first column, the array of input values, not a single element.
        input=inArr[0];
        // Only the first code-3 detail line is kept; it feeds outputs 1 to 4.
        countryAndTown=FIRST.f(context, "O004000001",XPATH.f(context, "O00400000100", xpathCache.get( "./NameAndAddressSubfield2[NameAndAddressNumCode=3]/NameAndAddressDetails" ), input,GenericStringDataType.getInstance()));
        addressLines=XPATH.f(context, "O002000100", xpathCache.get( "./NameAndAddressSubfield2[NameAndAddressNumCode=2]/NameAndAddressDetails" ), input,GenericStringDataType.getInstance());
        // Evaluated as a simple value and turned into text by TOSTRING before SUBSTRING can cut
        // it.
        joinedName=XPATH.f(context, "O000000000", xpathCache.get( "string-join(./NameAndAddressSubfield2[NameAndAddressNumCode=1]/NameAndAddressDetails, ' ')" ), input,SimpleDataType.getInstance());
        nameText=TOSTRING.f(context, "O0000000",joinedName);
        name=SUBSTRING.f(context, "O00000",nameText,new Integer(0),new Integer(70));
        outArr[0] = arrayValue(outArr[0], name, false);
        // Both address outputs take code-2 instances 0 and 1 through IFEXISTS keyed on
        // countryAndTown, so whether they are set depends on the code-3 line as well as the code-2
        // lines.
        intermediate=INSTANCE.f(context, "O0010001",addressLines,new Integer(0));
        result=IFEXISTS.f(context, "O00100",countryAndTown,intermediate,null,GenericStringDataType.getInstance());
        outArr[1] = arrayValue(outArr[1], result, false);
        intermediate=INSTANCE.f(context, "O0020001",addressLines,new Integer(1));
        result=IFEXISTS.f(context, "O00200",countryAndTown,intermediate,null,GenericStringDataType.getInstance());
        outArr[2] = arrayValue(outArr[2], result, false);
        // With countryAndTown "GB/LONDON", SUBSTRING(0, 2) gives "GB".
        result=SUBSTRING.f(context, "O00300",countryAndTown,new Integer(0),new Integer(2));
        outArr[3] = arrayValue(outArr[3], result, false);
        // Only a code-3 line longer than two characters reaches the town step; for "GB" alone IF
        // yields null.
        intermediate=LENGTH.f(context, "O00400000000",countryAndTown);
        intermediate=GREATERTHAN.f(context, "O004000000",intermediate,new Byte((byte)2));
        result=IF.f(context, "O0040000",intermediate,countryAndTown,null,GenericStringDataType.getInstance());
        // Starting at index 3 skips the two leading characters and the one after them, so
        // "GB/LONDON" gives "LONDON"; 38 bounds the rest.
        town=SUBSTRING.f(context, "O00400",result,new Integer(3),new Integer(38));
        outArr[4] = arrayValue(outArr[4], town, false);
    return outArr;}
    
    /**
     * Type-safe transform call. 
     */
    public OutputWrapper transform(NameAndAddress50F input) throws ValidationException {
        return transform((TransformContext)null, input);
    }
    
    /**
     * Type-safe transform call. 
     */
    public OutputWrapper transform(TransformContext context, NameAndAddress50F input) throws ValidationException {
        // The single input becomes a one-row, one-column array for the generic transform.
        Object[][] retArrarr = transform(context, new Object[][] {
            { input } 
        });
        return new OutputWrapper(retArrarr);
    }
    
    /**
     * Output wrapper class
     */
    public class OutputWrapper {
    
                  /**
                   * First value of the transform output with index '0', null if there is none
                   */
                  public String output1;
                  
      
                  /**
                   * First value of the transform output with index '1', null if there is none
                   */
                  public String output2;
                  
      
                  /**
                   * First value of the transform output with index '2', null if there is none
                   */
                  public String output3;
                  
      
                  /**
                   * First value of the transform output with index '3', null if there is none
                   */
                  public String output4;
                  
      
                  /**
                   * First value of the transform output with index '4', null if there is none
                   */
                  public String output5;
                  
      
        /** Create new output wrapper from the transform output */
        public OutputWrapper(Object[][] outputs) {
            
                    // Each field takes only the first value of its output, or null when that
                    // output is empty; the String cast matches the generic string type declared
                    // for every output.
                    output1 = ((outputs[0].length > 0) ? ((String) outputs[0][0]) : null);
                
            
                    output2 = ((outputs[1].length > 0) ? ((String) outputs[1][0]) : null);
                
            
                    output3 = ((outputs[2].length > 0) ? ((String) outputs[2][0]) : null);
                
            
                    output4 = ((outputs[3].length > 0) ? ((String) outputs[3][0]) : null);
                
            
                    output5 = ((outputs[4].length > 0) ? ((String) outputs[4][0]) : null);
                
            
        }
    } //end - class OutputWrapper        
}
