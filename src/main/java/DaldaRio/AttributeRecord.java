/*
 * Presents a generic key-value record as a name/value attribute, with the name in field 0, the
 * value in field 1 and a table in field 2; wrap copies a non-empty record into this view.
 */
package DaldaRio;

import java.util.Hashtable;

class AttributeRecord extends KeyValueBase
{
  public AttributeRecord()
  {
    setKey(keyFor(29L));
    setTypeCode(192);
  }
  
  public AttributeRecord(String name, String value)
  {
    setKey(keyFor(29L));
    setTypeCode(192);
    
    setName(name);
    setValue(value);
  }
  
  public String getName()
  {
    return asString(getField(0), null);
  }
  
  public String getValue()
  {
    // An absent value reads as an empty string, while an absent name reads as null.
    return asString(getField(1), "");
  }
  
  public Hashtable getAttributes()
  {
    return asTable(getField(2));
  }
  
  public boolean isEnabled()
  {
    return hasFlag(1);
  }
  
  public boolean isHidden()
  {
    return hasFlag(2);
  }
  
  public void setName(String name)
  {
    putField(encodeString(name), 0);
  }
  
  public void setValue(String value)
  {
    putField(encodeString(value), 1);
  }
  
  public static AttributeRecord wrap(KeyValueBase record)
  {
    // Null or empty input gives null instead of an empty attribute.
    if ((record == null) || (record.isEmpty())) {
      return null;
    }
    AttributeRecord attr = new AttributeRecord();
    attr.copyFrom(record);
    return attr;
  }
}
