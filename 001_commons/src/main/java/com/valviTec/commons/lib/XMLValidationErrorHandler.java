/*
 * Collects SAX validation errors, counting each distinct error and keeping up to errorCountLimit
 * of them for reporting. Only error is overridden, so warnings and fatal errors keep
 * DefaultHandler's handling.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.util.StringUtil;

import java.util.ArrayList;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class XMLValidationErrorHandler extends DefaultHandler {
   private static final int DEFAULT_ERROR_COUNT_LIMIT = 10;

   private final ArrayList<SAXParseException> errorList = new ArrayList<SAXParseException>();
   private final int errorCountLimit;
   private int errorCount;
   private SAXParseException previousError;

   public XMLValidationErrorHandler() {
      this(DEFAULT_ERROR_COUNT_LIMIT);
   }

   public XMLValidationErrorHandler(int errorCountLimit) {
      super();
      this.errorCountLimit = errorCountLimit;
   }

   @Override
   public void error(SAXParseException e) {
      // An error that repeats the previous error's line, column and message is skipped, so it is
      // neither counted nor stored; null messages compare as empty.
      if (previousError == null
              || e.getLineNumber() != previousError.getLineNumber()
              || e.getColumnNumber() != previousError.getColumnNumber()
              || !StringUtil.nullToEmpty(e.getMessage()).equals(StringUtil.nullToEmpty(previousError.getMessage()))) {
      
         previousError = e;
         ++errorCount;
         // A negative limit keeps every error; otherwise errorCount keeps rising past the limit
         // while the list stops growing.
         if (errorCountLimit < 0 || errorList.size() < errorCountLimit) {
            errorList.add(e);
         }
      }
   }

   public boolean hasErrors() {
      return errorCount > 0;
   }

   public int getErrorCount() {
      return errorCount;
   }

   public String getErrorMessagesAsString() {
      StringBuffer buffer = new StringBuffer();
      for (int errorIndex = 0; errorIndex < errorList.size(); ++errorIndex) {
         if (errorIndex > 0) buffer.append("\n");
         SAXParseException exception = errorList.get(errorIndex);
         buffer.append("Line=" + exception.getLineNumber() + ": " + exception.getMessage());
      }
      // Errors that were counted but not kept are summarized; for example, 13 distinct errors with
      // the default limit of 10 give "... 3 additional parse errors".
      int errorsRemaining = errorCount - errorList.size();
      if (errorsRemaining > 0) {
         buffer.append("\n... ").append(String.valueOf(errorsRemaining))
                 .append(" additional parse error")
                 .append(errorsRemaining > 1 ? "s" : "");
      }
      return buffer.toString();
   }

   public ArrayList<SAXParseException> getErrors() {
      // Returns a copy, so callers cannot change the stored list.
      ArrayList<SAXParseException> result  = new ArrayList<SAXParseException>();
      result.addAll(errorList);
      return result;
   }
}
