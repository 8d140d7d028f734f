package quarirex;

import org.hercules.prm.PermissionActivity;

public class PermissionRequestActivity extends PermissionActivity
{
  
}
