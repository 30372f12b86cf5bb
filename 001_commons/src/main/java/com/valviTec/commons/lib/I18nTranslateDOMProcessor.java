/*
 * Rewrites translatable attribute values on a single DOM element. For each name in the allowed
 * list, an attribute containing the NLS marker has the marker removed and its value replaced by
 * the resource bundle text for the default locale; other attributes have the NON-NLS marker
 * removed. The message key object is built reflectively from messageKeyClass, through a
 * constructor that takes the key string. Child nodes are not visited, and the method always
 * returns null.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.i18n.AbstractBNResourceBundleMessageKey;
import com.valviTec.commons.i18n.BNResourceBundleFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Translates the XML DOM structure.  This will translate items of the format "$NLS$KEY_NAME" into the
 * appropriate value in the resource bundle, but leave "$NON-NLS$KEY_NAME" untranslated.
 */
public class I18nTranslateDOMProcessor implements FunctionWrapper<Node, Void>
{
  private boolean showNotFoundKey = false;

  /**
   * Used by the one-argument constructor; the two-argument constructor replaces this list.
   */
  private String[] allowedAttributes = new String[]
  {
    "label",
    "defaultValue",
    "tooltip",
    "icon",
    "inverseIcon",
    "inactiveIcon",
    "title",
    "message"
  };

  private Class<? extends AbstractBNResourceBundleMessageKey> messageKeyClass;

  public I18nTranslateDOMProcessor(Class<? extends AbstractBNResourceBundleMessageKey> messageKeyClass, String[] allowedAttributes)
  {
    this.messageKeyClass = messageKeyClass;
    this.allowedAttributes = allowedAttributes;
  }

  public I18nTranslateDOMProcessor(Class<? extends AbstractBNResourceBundleMessageKey> messageKeyClass)
  {
    this.messageKeyClass = messageKeyClass;
  }

  /**
   * Translates the allowed attributes of an element node in place.
   */
  @Override
  public Void execute(final Node node)
  {
    if(node.getNodeType() == Node.ELEMENT_NODE)
    {
      for(final String allowedAttr : allowedAttributes)
      {
        final Attr attr = ((Element)node).getAttributeNode(allowedAttr);

        if(attr != null)
        {
          // "$NON-NLS$" does not contain "$NLS$" because of the dash, so such values take the else
          // branch; for example, label="$NLS$OK" becomes the key OK.
          if (attr.getValue().contains("$NLS$"))
          {
            //Strip out $NLS$
            attr.setValue(attr.getValue().replace("$NLS$", ""));

            AbstractBNResourceBundleMessageKey resourceBundleMessageKey = null;

            try
            {
              Constructor<? extends AbstractBNResourceBundleMessageKey> constructor = messageKeyClass.getDeclaredConstructor(String.class);
              // setAccessible lets a non-public constructor be used.
              constructor.setAccessible(true);
              resourceBundleMessageKey = constructor.newInstance(attr.getValue());
            }
            catch (IllegalArgumentException e)
            {
              e.printStackTrace();
            }
            catch (SecurityException e)
            {
              e.printStackTrace();
            }
            catch (InstantiationException e)
            {
              e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
              e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
              e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
              e.printStackTrace();
            }

            // If construction failed above, the errors are only printed, and a null key is passed
            // on here.
            final String translatedValue = BNResourceBundleFactory.get(
                                             Locale.getDefault(),
                                             resourceBundleMessageKey,
                                             new Object[0]);

            // While showNotFoundKey is false, a result equal to the key wrapped in exclamation
            // marks, such as "!OK!", is not applied, so the stripped key stays as the value.
            if (showNotFoundKey || !translatedValue.equals('!'+attr.getValue()+'!'))
            {
              attr.setValue(translatedValue);
            }
          }
          else
          {
            //Strip out $NON-NLS$
            attr.setValue(attr.getValue().replace("$NON-NLS$", ""));
          }
        }
      }
    }
    return null;
  }
}
