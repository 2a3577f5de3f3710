/*
 * Plain holder pairing an icon int with a name, read through getters.
 */
package talnero;

public class ModelData
{
  public int icon;
  public String name;
  
  public int getIcon()
  {
    return this.icon;
  }
  
  public String getName()
  {
    return this.name;
  }
}
