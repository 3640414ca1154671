package DaldaRio;

import java.util.Hashtable;

class AttributeRecord extends KeyValueBase
{
  public AttributeRecord()
  {
    b(i(29L));
    e(192);
  }
  
  public AttributeRecord(String name, String value)
  {
    b(i(29L));
    e(192);
    
    setName(name);
    setValue(value);
  }
  
  public String getName()
  {
    return b(c(0), null);
  }
  
  public String getValue()
  {
    return a(c(1), "");
  }
  
  public Hashtable getAttributes()
  {
    return d(c(2));
  }
  
  public boolean isEnabled()
  {
    return d(1);
  }
  
  public boolean isHidden()
  {
    return d(2);
  }
  
  public void setName(String name)
  {
    a(e(name), 0);
  }
  
  public void setValue(String value)
  {
    a(d(value), 1);
  }
  
  public static AttributeRecord wrap(KeyValueBase record)
  {
    if ((record == null) || (record.B())) {
      return null;
    }
    AttributeRecord attr = new AttributeRecord();
    attr.g(record);
    return attr;
  }
}
